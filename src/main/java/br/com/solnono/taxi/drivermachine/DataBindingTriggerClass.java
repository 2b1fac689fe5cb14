/*
 * Declares an empty public class with no fields or methods, so nothing in it runs.
 */
package br.com.solnono.taxi.drivermachine;

public class DataBindingTriggerClass {

}
