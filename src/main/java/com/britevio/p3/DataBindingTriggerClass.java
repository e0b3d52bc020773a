/*
 * Declares an empty public class with no fields, methods or constructor.
 */
package com.britevio.p3;

public class DataBindingTriggerClass{
}
