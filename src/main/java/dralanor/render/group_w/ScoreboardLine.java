/*
 * One formatted sidebar row, as drawn by ScoreboardElement.
 */
package dralanor.render.group_w;

record ScoreboardLine(String name) {
}
