package sharecard

/** The share-your-wedding card as served (GET tools/main/shareRealWedding), under "response". */
data class ShareData(val response: Response?) {
    data class Response(
        val title: String?,
        val subtitle: String?,
        val imageUrl: String?,
        val fallbackImageUrl: String?,
        val buttonText: String?,
        val url: String?,
        val trackingParams: Map<String, Any>?
    )
}
