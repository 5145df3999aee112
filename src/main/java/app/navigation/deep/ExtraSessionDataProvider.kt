package app.navigation.deep

/** Extra data of the user's session that the vendors hub's search tab may read. */
interface ExtraSessionDataProvider
