package com.norberen.aucoresdk

/**
 * The SDK's enumerations. Each constant carries the number used on the wire and in storage;
 * the declaration order follows those numbers, so versions compare by order.
 */
class Const {
    enum class ProtocolVersion(val value: Int) {
        Unknown(0), Ver4(4), Ver5(5), Ver6(6), Ver7(7),
        // The newest version this SDK speaks; declared last so that a lookup by value finds Ver7
        VerMax(7);

        companion object {
            /**
             * A value with no constant maps to Unknown instead of throwing.
             */
            fun findByValue(value: Int): ProtocolVersion = entries.firstOrNull { it.value == value } ?: Unknown
        }
    }

    enum class TemplateMode(val value: Int) {
        Unknown(0), Totp(1), Oob(2);

        companion object {
            fun findByValue(value: Int): TemplateMode = entries.firstOrNull { it.value == value } ?: Unknown
        }
    }

    enum class ServerStatus(val value: Int) {
        Unknown(0), Available(1), NotAvailable(2);

        companion object {
            fun findByValue(value: Int): ServerStatus = entries.firstOrNull { it.value == value } ?: Unknown
        }
    }

    enum class ConfirmResult(val value: Int) {
        Accepted(0), Rejected(1), Expired(2), NotFound(3), Error(4);

        companion object {
            /**
             * Unlike the other lookups, an unknown value gives null, so callers must handle it.
             */
            fun findByValue(value: Int): ConfirmResult? = entries.firstOrNull { it.value == value }
        }
    }

    enum class DeviceType(val value: Int) {
        Unknown(0), Android(1);
    }
}
