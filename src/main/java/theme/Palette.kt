package theme

/** The theme colours CheckoutHelper.rememberSurfaceColors reads, as packed colour values. */
class Palette(private val primaryColor: Long, private val contentColor: Long)
{
	fun primary(): Long = primaryColor

	fun content(): Long = contentColor
}
