/*
 * Prints ToolsUtils.md5 of a fixed string to standard output.
 */
package com.calvaza.dragonball.widgets;

public class Test {
    public static void Main(String[] args) {
        System.out.print(ToolsUtils.md5("m13"));

    }
}
