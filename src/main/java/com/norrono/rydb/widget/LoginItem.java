/*
 * Builds a login input row from an inflated layout and applies up to four attributes of the
 * LoginItem styleable: a hint for the title field, an icon, whether to show the forgot-password
 * text and whether to hide the divider line.
 */
package com.norrono.rydb.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

/**
 * 登录输入项的自定义View
 */
public class LoginItem extends LinearLayout{
	private TextView title;
	private TextView forgetPsw;
	private View line;
	private ImageView icon;
	
	public LoginItem(Context context) {
		this(context,null);
	}

	public LoginItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.login_item, this, true);
		// The views must be found before the attributes are applied, since each attribute writes
		// to one of them.
		init();
		
		TypedArray array= context.obtainStyledAttributes(attrs, R.styleable.LoginItem);
		// Attributes are read by index within the styleable: 1 is the title hint, 0 the icon, 2
		// the forgot-password flag and 3 the line flag; any left unset keep the layout's own
		// values.
		CharSequence titleHint=array.getText(1);
		if(titleHint!=null){
			title.setHint(titleHint);
		}
		
		Drawable iconHint=array.getDrawable(0);
		if(iconHint!=null){
			icon.setImageDrawable(iconHint);
		}
		
		boolean forget=array.getBoolean(2, false);
		if(forget){
			forgetPsw.setVisibility(View.VISIBLE);
		}
		
		boolean gone=array.getBoolean(3, false);
		if(gone){
			line.setVisibility(View.GONE);
		}
		// Recycling returns the TypedArray to the shared pool, so it must not be read after this
		// call.
		array.recycle();
	}
	
	/**
	 * 初始化内部参数
	 */
	private void init() {
		title=(TextView) findViewById(R.id.title);
		icon=(ImageView) findViewById(R.id.icon);
		forgetPsw=(TextView) findViewById(R.id.forgetPsw);
		line=findViewById(R.id.line);
	}

	public TextView getTitle() {
		return title;
	}

	public TextView getForgetPsw() {
		return forgetPsw;
	}

	public ImageView getIcon() {
		return icon;
	}

	public View getLine() {
		return line;
	}
	
}
