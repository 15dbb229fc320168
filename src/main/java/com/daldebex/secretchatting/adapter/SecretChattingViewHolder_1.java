/*
 * Holds view references for a chat row that has both own and other message parts.
 */
package com.daldebex.secretchatting.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecretChattingViewHolder_1 {
	public RelativeLayout my, other;
	public ImageView myUserPic, otherUserPic;
	public TextView time;
	public TextView myMsg, otherMsg;
	
}
