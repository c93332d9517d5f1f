/*
 * Shows and edits the signed-in user's profile: avatar, id, nickname, gender, age and bound phone.
 * On opening, the profile JSON cached in AwardDao is shown; only when nothing is cached is it
 * fetched ("passportTP.info", type 1). A gender or age change (types 3 and 4, "passportTP.save")
 * or an avatar upload (type 2) refetches the profile when it succeeds. The cache is replaced only
 * when the refetched profile differs from it. A failed type 3 or 4 redraws from the cache. The
 * avatar flow runs from a choice dialog to the camera (result 1) or gallery (result 2), then to
 * the system crop (result 3), and then to the upload. The token and mid come from SpUtil values
 * written at login.
 */
package com.norrono.rydb.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import cn.rensatec.rydb.R;
import cn.rensatec.rydb.RuYiApplication;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.FileUtils;
import com.norrono.library.util.HttpValue;
import com.norrono.library.util.JsonConvertor;
import com.norrono.library.util.Util;
import com.norrono.rydb.dao.AwardDao;
import com.norrono.rydb.dao.UserInfoDao;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.AlertChangeDialog;
import com.norrono.rydb.widget.AlterDatePickerDialog;
import com.norrono.rydb.widget.AlterNicknameDialog;
import com.norrono.rydb.widget.MyToast;
import com.norrono.rydb.widget.SetItemView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

	private UserInfoDao userInfoDao = UserInfoDao.getInstance();
	private AwardDao awardDao = AwardDao.getInstance();
	private SetItemView icon, id, phoneNum, inviteCode;
	/**
	 * Static, so it can be reached outside this instance; onDestroy clears it only when it still
	 * holds this activity's view, which leaves a newer instance's view in place.
	 */
	public static SetItemView mNickname;
	SetItemView sex, mAge;
	private String userId, mId, userNickName, userPhone, mInviteCode, iconPath, defaultData, token;
	private File tempFile;
	/**
	 * The same name is used for the camera output on external storage and for the saved cropped
	 * bitmap.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		icon = (SetItemView) findViewById(R.id.userIcon);
		id = (SetItemView) findViewById(R.id.useId);
		phoneNum = (SetItemView) findViewById(R.id.phoneNum);
		mNickname = (SetItemView) findViewById(R.id.nickName);
		sex = (SetItemView) findViewById(R.id.sex);
		mAge = (SetItemView) findViewById(R.id.age);
		inviteCode = (SetItemView) findViewById(R.id.inviteCode);

		// 隐藏掉邀请好友
		inviteCode.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		super.initData();
		mId = SpUtil.getString2(this, "mid", "mid");
		token = SpUtil.getString2(this, "token_key", "token_key");
		// 优先使用本地缓存的数据，没有再请求
		defaultData = awardDao.getAwardJson();
		// With a cache present, nothing is fetched on opening; fresh data arrives only after an
		// edit triggers a type 1 request.
		if (!TextUtils.isEmpty(defaultData)) {
			setUserInfo(defaultData);
		} else {
			requestData(1);
		}
	}

	@Override
	protected void initEvent() {
		icon.setOnClickListener(this);
		mNickname.setOnClickListener(this);
		sex.setOnClickListener(this);
		id.setOnClickListener(this);
		mAge.setOnClickListener(this);
		phoneNum.setOnClickListener(this);
		inviteCode.setOnClickListener(this);
	}

	@Override
	public void onRequestSuccess(String json, int requestType) {
		super.onRequestSuccess(json, requestType);
		serviceJsonData(json, requestType);
	}

	@Override
	public void onRequestFail(String json, int errorNo, int requestType) {
		super.onRequestFail(json, errorNo, requestType);
		// A failed edit shows the stored profile again, as on opening.
		if (requestType == 3 || requestType == 4) {
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		// The context check keeps a newer SettingActivity's view from being cleared by an older
		// instance being destroyed.
		if (mNickname != null && mNickname.getContext() == this) {
			mNickname = null;
		}
		super.onDestroy();
	}

	@Override
	protected void serviceJsonData(String json, int requestType) {
		super.serviceJsonData(json, requestType);

		if (requestType == 1) {
			// defaultData is not set in this branch, so later type 1 responses also take it and
			// overwrite the cache.
			if (TextUtils.isEmpty(defaultData)) {
				if (!TextUtils.isEmpty(json)) {
					awardDao.clearAwards();
					awardDao.saveAwardJson(json);
					setUserInfo(json);
				}
			} else {
				// defaultData holds the last profile that was cached, so later responses are
				// compared against it. A response equal to it, ignoring case, is skipped.
				if (defaultData.equalsIgnoreCase(json)) {
					return;
				}
				if (!TextUtils.isEmpty(json)) {
					awardDao.clearAwards();
					awardDao.saveAwardJson(json);
					defaultData = json;
					setUserInfo(json);
				}
			}

		}

		// Edit responses are not parsed; the profile is fetched again and a toast confirms the
		// update.
		if (requestType == 2 || requestType == 3 || requestType == 4) {
			requestData(1);
			MyToast.showTextToast(this, getResources().getString(R.string.update));
		}
	}

	/**
	 * Type 1 fetches the profile; types 3 and 4 save userSex or userAge, which callers must set
	 * first. The token is added for every type.
	 */
	final void requestData(int requestType) {
		HttpParamsEntity entity = new HttpParamsEntity();
		// 我的
		if (requestType == 1) {
			entity.setApi("passportTP.info");
		}
		if (requestType == 3) {
			entity.setGender(userSex);
			entity.setApi("passportTP.save");
		}

		if (requestType == 4) {
			entity.setAge(userAge);
			entity.setApi("passportTP.save");
		}

		entity.setToken(token);
		HttpRequestHelper.sendRequest(entity, this, requestType, null);
	}

	/**
	 * 上传头像
	 * 
	 * @param requestType
	 */
	private void requestAvatar(int requestType) {
		HttpParamsEntity entity = new HttpParamsEntity();
		entity.setApi("passportTP.avatar");
		entity.setToken(token);
		Map<String, String> map = new HashMap<String, String>();
		// filePath is set from the crop result just before requestAvatar(2) is called.
		map.put("avatar", filePath);
		HttpRequestHelper.sendPreloadRequest(entity, this, requestType, map, true, "avatar");
	}

	@Override
	protected void onResume() {
		pageName = "SettingActivity";
		super.onResume();
		// 根据邀请码判断是否显示邀请界面
		mInviteCode = SpUtil.getString2(this, "invite_code", "invite_code");
		alterView(inviteCode, mInviteCode, 0);

		// Read on each resume, so a number bound in BindPhoneActivity shows when the user returns.
		userPhone = SpUtil.getString2(this, "phone", "phone");
		alterView(phoneNum, userPhone, 1);

	}

	/**
	 * Empty, "null" and "0" count as unset: the row stays clickable with its arrow, flag 0 hides
	 * the value and flag 1 shows the bind prompt. Any other value is shown with the row disabled,
	 * so a phone "0" shows the prompt while "123" cannot be tapped.
	 */
	private void alterView(SetItemView v, String conentText, int flag) {
		if (TextUtils.isEmpty(conentText) || "null".equalsIgnoreCase(conentText)|| "0".equalsIgnoreCase(conentText)) {
			v.setEnabled(true);
			v.getArrow().setVisibility(View.VISIBLE);
			if (flag == 0) {
				v.getContent().setVisibility(View.GONE);
			}
			if (flag == 1) {
				v.getContent().setVisibility(View.VISIBLE);
				v.getContent().setText(getResources().getString(R.string.bindPhone));
			}
		} else {
			v.setEnabled(false);
			v.getArrow().setVisibility(View.GONE);
			v.getContent().setVisibility(View.VISIBLE);
			v.getContent().setText(conentText);
		}
	}

	/**
	 * userSex and userAge feed requestData 3 and 4, and setUserInfo overwrites them each time the
	 * profile is drawn.
	 */
	String userSex;
	/**
	 * Shared by the avatar and gender dialogs; their listeners dismiss whichever dialog was
	 * assigned last.
	 */
	Dialog mChangeDialog;
	String userAge;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phoneNum:
			startActivity(new Intent(this, BindPhoneActivity.class));
			break;
		case R.id.userIcon:
			// 更改头像
			mChangeDialog = new AlertChangeDialog(this, "changeHeadIcon", picItemsOnClick);
			mChangeDialog.show();
			break;
		case R.id.nickName:
			AlterNicknameDialog nicknameDialog = new AlterNicknameDialog(this, R.style.my_dialog, null);
			nicknameDialog.setNickName(Util.getString(mNickname.getContent().getText()));
			nicknameDialog.show();
			break;
		case R.id.sex:
			// 更改性别
			mChangeDialog = new AlertChangeDialog(this, "changeSex", sexItemsOnClick);
			mChangeDialog.show();
			break;
		case R.id.age:
			// 更改年龄
			AlterDatePickerDialog dialog = new AlterDatePickerDialog(this, Util.getInt(mAge.getContent().getText()), R.style.my_dialog, new AlterDatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(int age) {
					// The new age is shown before the server answers; a failed save reloads the
					// cached profile and restores the old value.
					mAge.getContent().setText(age + "");
					userAge = age + "";
					requestData(4);
				}
			});
			dialog.show();

			break;
		case R.id.inviteCode:
			// 邀请码
			startActivity(new Intent(this, InviteCodeActivity.class));
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 获取图片回调
		if (requestCode == 2) {
			// resultCode is not checked here; only a null intent skips the crop.
			if (data != null) {
				crop(data.getData());
			}

		}
		// 拍照回调
		else if (requestCode == 1 && resultCode == RESULT_OK) {

			if (Util.hasSdcard()) {

				// The camera wrote to the file passed as EXTRA_OUTPUT in picItemsOnClick, so the
				// URI is rebuilt from the same path.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				MyToast.showTextToast(this, getResources().getString(R.string.no_sdcard));
			}

		} else if (requestCode == 3) {
			try {
				// Crop was started with return-data, so the bitmap comes in the "data" extra; a
				// cancelled crop with null data lands in the catch.
				Bitmap photo = (Bitmap) data.getParcelableExtra("data");
				BaseTool.saveBitmapToFile(photo, "temp_photo.jpg");
				filePath = FileUtils.getLoginPath() + PHOTO_FILE_NAME;
				icon.getUserIcon().setImageBitmap(photo);
				requestAvatar(2);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts the system crop action for a square 1:1 image of 250 by 250 pixels, returned in the
	 * result intent under request code 3.
	 */
	private void crop(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private String filePath;

	/**
	 * Gender codes "1", "2" and "0" match those setUserInfo reads from "gender"; the label changes
	 * as soon as the save is sent.
	 */
	private View.OnClickListener sexItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mChangeDialog.dismiss();
			switch (v.getId()) {
			case R.id.boy:
				userSex = "1";
				requestData(3);
				sex.getContent().setText(SettingActivity.this.getResources().getString(R.string.boy));
				break;
			case R.id.girl:
				userSex = "2";
				requestData(3);
				sex.getContent().setText(SettingActivity.this.getResources().getString(R.string.girl));
				break;
			case R.id.rl_secret:
				userSex = "0";
				requestData(3);
				sex.getContent().setText(SettingActivity.this.getResources().getString(R.string.baomi));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * In this dialog R.id.boy opens the camera (request 1) and R.id.girl the gallery (request 2).
	 */
	private View.OnClickListener picItemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mChangeDialog.dismiss();
			switch (v.getId()) {
			case R.id.boy:
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT is attached only with an SD card; onActivityResult checks again
				// before cropping.
				if (Util.hasSdcard()) {
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
				}
				startActivityForResult(openCameraIntent, 1);
				break;
			case R.id.girl:
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A null parse leaves every view unchanged. An empty field shows the noset text, and an age of
	 * "0" counts as unset, so "25" is shown while "0" shows noset. The image URL is also written
	 * to the user table for mId.
	 */
	private void setUserInfo(String json) {
		Map<String, Object> map = JsonConvertor.getMap(json);
		if (map != null) {
			// 头像
			iconPath = Util.getString(map.get("img_url"));
			if (!TextUtils.isEmpty(iconPath)) {
				RuYiApplication.imageLoader.displayImage(HttpValue.build(iconPath), icon.getUserIcon(), RuYiApplication.meOptions);
				userInfoDao.updateImgUrl(mId, iconPath);
			}

			// ID
			userId = Util.getString(map.get("mid"));
			if (!TextUtils.isEmpty(userId)) {
				id.getContent().setText(userId);
			} else {
				id.getContent().setText("");
			}

			// 昵称
			userNickName = Util.getString(map.get("nickname"));
			if (!TextUtils.isEmpty(userNickName)) {
				mNickname.getContent().setText(userNickName);
			} else {
				mNickname.getContent().setText(getResources().getString(R.string.noset));
			}

			// 性别
			userSex = Util.getString(map.get("gender"));
			if (!TextUtils.isEmpty(userSex) && userSex.equalsIgnoreCase("1")) {
				sex.getContent().setText(getResources().getString(R.string.boy));
			} else if (!TextUtils.isEmpty(userSex) && userSex.equalsIgnoreCase("2")) {
				sex.getContent().setText(getResources().getString(R.string.girl));
			} else if (!TextUtils.isEmpty(userSex) && userSex.equalsIgnoreCase("0")) {
				sex.getContent().setText(getResources().getString(R.string.baomi));
			} else {
				sex.getContent().setText(getResources().getString(R.string.noset));
			}

			// 年龄
			userAge = Util.getString(map.get("age"));
			if (!TextUtils.isEmpty(userAge) && !userAge.equalsIgnoreCase("0")) {
				mAge.getContent().setText(userAge);
			} else {
				mAge.getContent().setText(getResources().getString(R.string.noset));
			}

		}
	}

}
