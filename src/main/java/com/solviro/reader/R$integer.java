/*
 * Names five integer resource ids, all under type byte 0x09, with entries 0x0000 through 0x0004 in
 * listed order.
 */
package com.solviro.reader;

public final class R$integer {

	public static final int abs__max_action_buttons=0x7f090000;
	public static final int activity_anim_time=0x7f090001;

	public static final int google_play_services_version=0x7f090002;
	public static final int read_anim_time=0x7f090003;

	public static final int site_type=0x7f090004;

}
