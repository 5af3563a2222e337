/*
 * Models challenge responses that must be shown to the user, either as issuer-supplied HTML or as
 * native screens built from typed fields. Each variant overrides the five transaction fields from
 * ChallengeResponse, so code can read identifiers and the counter without knowing the variant.
 * Native variants also share image and info-text fields through NativeUiChallenge, and each adds
 * only the fields its screen needs. As data classes, they give value equality and copy(), so two
 * responses with equal fields compare equal.
 */
package com.garvatro.threeds.domain.model

import core.sdk.protocol.message.model.MessageVersion
import java.util.UUID

/**
 * Because the class is sealed, a when over UiChallenge can cover its subclasses without an else
 * branch, and adding a variant turns such a when into a compile error until the new case is
 * handled.
 */
internal sealed class UiChallenge : ChallengeResponse() {

    /**
     * The UI comes entirely from challengeHTML rather than from native fields. acsHTMLRefresh is
     * nullable, so callers must handle a response that carries no refresh HTML.
     */
    data class HtmlUiChallenge(
        override val threeDSServerTransactionId: String,
        override val acsTransactionId: String,
        override val messageVersion: MessageVersion,
        override val sdkTransactionId: UUID,
        override val acsCounterAtoS: Int,
        val challengeHTML: String,
        val acsHTMLRefresh: String?
    ) : UiChallenge()

    /**
     * Groups the variants drawn with native views, so shared rendering such as header, images and
     * expandable info sections can work on this type alone.
     */
    sealed class NativeUiChallenge : UiChallenge() {
        /**
         * challengeInfoTextIndicator is declared Boolean? here, but each of the three subclasses
         * below narrows it to a non-null Boolean. Code holding only the NativeUiChallenge type
         * must still handle null.
         */
        abstract val issuerImage: ChallengeImageUrls?
        abstract val paymentSystemImage: ChallengeImageUrls?
        abstract val challengeInfoHeader: String?
        abstract val challengeInfoLabel: String?
        abstract val challengeInfoText: String?
        abstract val challengeInfoTextIndicator: Boolean?
        abstract val expandInfoLabel: String?
        abstract val expandInfoText: String?
        abstract val whitelistingInfoText: String?
        abstract val whyInfoLabel: String?
        abstract val whyInfoText: String?

        data class SelectChallenge(
            override val threeDSServerTransactionId: String,
            override val acsTransactionId: String,
            override val messageVersion: MessageVersion,
            override val sdkTransactionId: UUID,
            override val acsCounterAtoS: Int,
            override val issuerImage: ChallengeImageUrls?,
            override val paymentSystemImage: ChallengeImageUrls?,
            override val challengeInfoHeader: String?,
            override val challengeInfoLabel: String?,
            override val challengeInfoText: String?,
            override val challengeInfoTextIndicator: Boolean,
            val submitAuthenticationLabel: String,
            override val expandInfoLabel: String?,
            override val expandInfoText: String?,
            override val whitelistingInfoText: String?,
            override val whyInfoLabel: String?,
            override val whyInfoText: String?,
            val challengeSelectInformation: List<ChallengeSelectInfo>,
            val multiSelectChallenge: Boolean
        ) : NativeUiChallenge()

        /**
         * Unlike the other native variants, this one has no submit label or selection list. It
         * requires oobContinueLabel and adds autoContinueEnabled.
         */
        data class OutOfBoundChallenge(
            override val threeDSServerTransactionId: String,
            override val acsTransactionId: String,
            override val messageVersion: MessageVersion,
            override val sdkTransactionId: UUID,
            override val acsCounterAtoS: Int,
            override val issuerImage: ChallengeImageUrls?,
            override val paymentSystemImage: ChallengeImageUrls?,
            override val challengeInfoHeader: String?,
            override val challengeInfoLabel: String?,
            override val challengeInfoText: String?,
            override val challengeInfoTextIndicator: Boolean,
            override val expandInfoLabel: String?,
            override val expandInfoText: String?,
            override val whitelistingInfoText: String?,
            override val whyInfoLabel: String?,
            override val whyInfoText: String?,
            val oobContinueLabel: String,
            val challengeAdditionalInfo: String?,
            val autoContinueEnabled: Boolean
        ) : NativeUiChallenge()

        /**
         * Shares submitAuthenticationLabel with SelectChallenge and adds an optional
         * resendInformationLabel, which may be null.
         */
        data class TextChallenge(
            override val threeDSServerTransactionId: String,
            override val acsTransactionId: String,
            override val messageVersion: MessageVersion,
            override val sdkTransactionId: UUID,
            override val acsCounterAtoS: Int,
            override val issuerImage: ChallengeImageUrls?,
            override val paymentSystemImage: ChallengeImageUrls?,
            override val challengeInfoHeader: String?,
            override val challengeInfoLabel: String?,
            override val challengeInfoText: String?,
            override val challengeInfoTextIndicator: Boolean,
            val submitAuthenticationLabel: String,
            override val expandInfoLabel: String?,
            override val expandInfoText: String?,
            override val whitelistingInfoText: String?,
            override val whyInfoLabel: String?,
            override val whyInfoText: String?,
            val resendInformationLabel: String?
        ) : NativeUiChallenge()
    }
}
