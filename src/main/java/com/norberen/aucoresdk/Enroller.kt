package com.norberen.aucoresdk

/**
 * Enrolls an authenticator from a QR payload, from a user's login, or from a TOTP secret.
 */
class Enroller {
    fun Start(payload: String?, handler: IEnrollResultHandler?) {
        handler?.OnEnrollError("", "Enrollment is not available")
    }

    fun Start(enrollmentCode: String?, facilityCode: String?, facilityGw: String?, authenticatorSerial: String?, enrollKey: String?, handler: IEnrollResultHandler?) {
        handler?.OnEnrollError("", "Enrollment is not available")
    }

    fun StartV2(enrollmentCode: String?, facilityCode: String?, facilityGw: String?, authenticatorSerial: String?, enrollKey: String?, handler: IEnrollResultHandler?) {
        handler?.OnEnrollError("", "Enrollment is not available")
    }

    fun Start(digitCount: Int, timeStep: Int, secret: String?, sendPush: Boolean, handler: IEnrollResultHandler?) {
        handler?.OnEnrollError("", "Enrollment is not available")
    }
}
