/*
 * The three kinds of ItemSpec, each deciding which of its fields are set.
 */
package dralanor.utilities;

enum ItemSpecType {
    ITEM, GROUP, NAME
}
