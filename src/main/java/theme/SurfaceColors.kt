package theme

/** The normal, highlighted and disabled colours remembered by CheckoutHelper.rememberSurfaceColors. */
class SurfaceColors(val normal: Long, val highlights: Long, val disabled: Long)
