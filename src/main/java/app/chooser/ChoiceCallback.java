/*
 * Generic single-method callback that receives the chosen item of type T.
 */
package app.chooser;

public interface ChoiceCallback<T> {
    void onChoose(T choice);
}
