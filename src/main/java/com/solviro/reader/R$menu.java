/*
 * Maps each menu resource name of the com.solviro.reader package to its integer id: eleven
 * consecutive constants, indices 0x00 to 0x0a, under type byte 0x0d. Because layouts use 0x03,
 * home (0x7f0d0003) never equals abs__action_bar_tab_bar_view (0x7f030003) despite the shared
 * index 3.
 */
package com.solviro.reader;

public final class R$menu {
    public static final int book_history = 0x7f0d0000;
    public static final int book_library = 0x7f0d0001;
    public static final int edit_review = 0x7f0d0002;
    public static final int home = 0x7f0d0003;
    public static final int main = 0x7f0d0004;
    public static final int menu_bind_email = 0x7f0d0005;
    public static final int menu_contact = 0x7f0d0006;
    public static final int menu_main = 0x7f0d0007;
    public static final int offerwalls = 0x7f0d0008;
    public static final int review = 0x7f0d0009;
    public static final int share = 0x7f0d000a;
}
