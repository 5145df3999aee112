/*
 * Builds two registries and a root scope created with this context itself; close calls b on that
 * root scope.
 */
package app.di10

import ys0.b_2
import ys0.c_2
import scope.a_2

public class KoinContext {

	public val propertyRegistry: c_2 =
		c_2()

	public val instanceRegistry: b_2 =
		b_2()

	public val rootScope: a_2 =
		a_2("-Root-", true, this)

	public fun close() {
		rootScope.b()
	}
}
