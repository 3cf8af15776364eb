/*
 * Holds one icon's texture coordinates for its outline and fill, plus a scale, and derives its
 * drawn size and the offset that centers it within an 8-unit cell.
 */
package dralanor.render.group_w;

record IconSprite(float containerU, float containerV, float fillU, float fillV, float scale) {
  float centerOffset() {
    // A scale of 1.06 gives a size of 8.48 and an offset of -0.24, so the icon grows evenly around
    // the cell center.
    return (8.0F - scaledSize()) / 2;
  }

  IconSprite(float containerU, float containerV, float fillU, float fillV, float scale) {
    this.containerU = containerU;
    this.containerV = containerV;
    this.fillU = fillU;
    this.fillV = fillV;
    this.scale = scale;
  }

  IconSprite(float containerU, float containerV, float fillU, float fillV) {
    // The default scale of 1 yields size 8 and offset 0.
    this(containerU, containerV, fillU, fillV, 1);
  }

  float scaledSize() {
    return 8.0F * this.scale;
  }
}
