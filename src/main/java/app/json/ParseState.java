/*
 * States of the JSON parse, paired with a TokenType in TokenStatus to look up a processor.
 */
package app.json;

public enum ParseState {
    INIT, IN_FINISHED_VALUE, IN_OBJECT, IN_ARRAY, PASSED_PAIR_KEY, PAIR_VALUE, IN_ERROR, EOF
}
