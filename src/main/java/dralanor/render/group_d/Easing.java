/*
 * Maps linear progress in [0, 1], such as Animation's elapsed/duration, to eased progress.
 */
package dralanor.render.group_d;

@FunctionalInterface
public interface Easing {

    double apply(double t);
}
