/*
 * Declares an empty public class with no fields or methods.
 */
package clientsdk;

public class clientsdk_2 {
}
