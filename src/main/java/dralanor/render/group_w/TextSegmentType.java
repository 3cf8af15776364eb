package dralanor.render.group_w;

/** Font role of a run of text, which decides how the run is drawn and measured. */
enum TextSegmentType {
    /** Characters the atlas font has, drawn through Render2D. */
    ATLAS,

    /** Characters drawn from the icon font. */
    ICON,

    /** Everything else, drawn with the bitmap font. */
    BITMAP
}
