#!/usr/bin/env bash
# Build step (pom.xml, generate-sources): makes R.java and the resource APK with Debian's aapt from
# src/main/res and the AARs' resources, puts the AARs' classes on the class paths, and writes the
# test_config.properties through which Robolectric finds the resources.
set -euo pipefail
target=$(realpath "$1")
root=$(pwd)
res_args=()
packages=com.alrilor.android
for file in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
    [ -f "$file" ] || continue
    aar="${file%.aar}"
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    case "$aar" in */aars/test/*) classes="$target/test-classes" ;; *) classes="$target/classes" ;; esac
    mkdir -p "$classes"
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
    if [ -d "$aar/res" ]; then
        # aapt refuses <id name="x"/> in values files
        find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
        res_args+=(-S "$aar/res")
    fi
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.nordeno.facesconsent
PROPS
