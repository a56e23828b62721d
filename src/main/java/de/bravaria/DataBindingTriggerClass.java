/*
 * An empty public class with no fields, methods or behaviour of its own.
 */
package de.bravaria;

public class DataBindingTriggerClass {
}
