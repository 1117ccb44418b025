/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.ralrovo.videoeditor.dialog;

public class ChooseOptions {
}
