package dralanor.history;

/**
 * Values implementing this supply their own label for display.
 */
public interface DisplayNamed {
    /** Возвращает человекочитаемое отображение значения. */
    String getDisplayName();
}
