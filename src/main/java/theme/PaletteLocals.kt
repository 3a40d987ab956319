package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object PaletteLocals
{
	/** The Palette of the enclosing composition; reading it where none was provided fails. */
	@JvmField
	val LOCAL_PALETTE: ProvidableCompositionLocal<Palette> = staticCompositionLocalOf { error("No Palette provided") }
}
