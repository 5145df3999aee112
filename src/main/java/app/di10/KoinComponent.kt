/*
 * Provides implementers a koin property whose default getter calls a_2.a().e() on every read.
 */
package app.di10

import di4.a_2

public interface KoinComponent {
	public val koin: KoinContext
		get() = a_2.a().e()
}
