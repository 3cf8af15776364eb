/*
 * Names the two ways a block can be placed at a position, chosen per candidate by the solver.
 */
package dralanor.interaction.internal;

public enum PlacementMode {

    /**
     * The position is free, so the block is placed against a face of a neighbouring block.
     */
    PLACE_AT_NEIGHBOR,

    /**
     * The block at the position gets replaced by clicking on it.
     */
    REPLACE_EXISTING_BLOCK
    
    ;

}
