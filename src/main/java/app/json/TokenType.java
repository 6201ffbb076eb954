/*
 * Kinds of JSON token: a value, the four bracket characters, comma, colon and end of input.
 */
package app.json;

public enum TokenType {
    VALUE, LEFT_BRACE, RIGHT_BRACE, LEFT_BRACKET, RIGHT_BRACKET, COMMA, COLON, EOF
}
