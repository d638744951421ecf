package app.api

/**
 * A status memo (code and its long description) as fetched by StatusRepository.fetchCodes and
 * kept on the application for the session.
 */
class CachedMemo {
    var id: Long = 0
    var longDescription: String? = null
}
