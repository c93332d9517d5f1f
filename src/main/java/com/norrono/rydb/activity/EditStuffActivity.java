/*
 * Lets the user publish a share post for the activity id passed in the intent, with a title, a
 * description and up to three photos. A photo comes from the gallery (request 2), from the camera
 * into a fixed temp file (request 1), or from a crop result (request 3). Each path saves the image
 * to a file named from id and the running counter imagePos, appends a one-key path map to
 * bitmapPaths and the bitmap to bitmaps, and then rebuilds the thumbnail row with showImage. A
 * long press deletes a photo at the same index from the row, both lists and disk. Publishing
 * checks the fields and sends the saved paths with the form; success closes the screen.
 */
package com.norrono.rydb.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rensatec.rydb.R;

import com.norrono.library.entity.HttpParamsEntity;
import com.norrono.library.util.FileUtils;
import com.norrono.library.util.Util;
import com.norrono.rydb.util.BaseTool;
import com.norrono.rydb.util.HttpRequestHelper;
import com.norrono.rydb.util.SpUtil;
import com.norrono.rydb.widget.AlertChangeDialog;
import com.norrono.rydb.widget.MyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 发布晒单页面
 * 
 *
 */
@SuppressWarnings({ "unchecked" })
public class EditStuffActivity extends BaseActivity {

	private EditText etTitle;
	private EditText etContent;
	TextView tvPhoto;
	LinearLayout layoutAddPhoto;
	ImageButton ivAdd;
	private Button btRightAnnounce;

	// The camera intent writes to this name under FileUtils.getStuffPhotoPath(), and request 1
	// reads the same file back, so both places must use the same name.
	private static final String PHOTO_FILE_NAME = "stuff_temp_photo.jpg";
	Dialog mChangeDialog;
	// Counter raised once per added photo and used in both the saved file name and the path map
	// key; deletion never lowers it, so after adding 1, 2 and 3 and deleting one, the next photo
	// gets 4.
	int imagePos = 0;
	// Thumbnails currently shown; its size drives the remaining count (3 - size) and whether the
	// add button is clickable.
	List<Bitmap> bitmaps;//store the bitmap using
	Dialog dialog;
	String id;//activity id
	// Each entry is a single-key map from the imagePos string to a saved file path;
	// requestAnnounceInfo and the delete dialog look entries up by list position.
	List<Map<String, String>>  bitmapPaths;
	private File tempFile;//记录拍照产生的临时文件
	// Shared loading dialog; disProgressDialog sets it to null so the next showProgressDialog
	// builds a new one with its own text.
	private Dialog pd;
	private static final String TAG = EditStuffActivity.class.getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_stuff);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		super.initView();
		etTitle = (EditText) findViewById(R.id.etTitle);
		etContent = (EditText) findViewById(R.id.etContent);
		tvPhoto = (TextView) findViewById(R.id.tvPhoto);
		layoutAddPhoto = (LinearLayout) findViewById(R.id.layoutAddPhoto);
		ivAdd = (ImageButton) findViewById(R.id.ivAdd);
		btRightAnnounce = (Button) findViewById(R.id.btRightAnnounce);

	}

	@Override
	protected void initData() {
		super.initData();
		
		// Used in saved file names and sent as the activity id; it is null when the extra is
		// absent.
		id = getIntent().getStringExtra("id");
		//has not ever bitmap added,so create a list collection to store bitmap
		bitmaps = new ArrayList<>();
		bitmaps.clear();
		imagePos = 0;
		bitmapPaths = new ArrayList<>();
		bitmapPaths.clear();
		// No photos exist yet, so the hint shows 3; the number sits in a font tag so it is drawn
		// in its own color.
		Spanned spanned = Html.fromHtml(getResources().getString(R.string.canAdd) + "<font color=#e63b53>" + 3 + "</font>"+ getResources().getString(R.string.photo));
		tvPhoto.setText(spanned);
		// The list was just created, so this makes the add button clickable.
		if(bitmaps.size()<3)
		{
			ivAdd.setClickable(true);
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();

		ivAdd.setOnClickListener(this);
		btRightAnnounce.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Checks run in order (title, description, at least one thumbnail in layoutAddPhoto), and
		// only the first failure shows a toast.
		case R.id.btRightAnnounce:
			//judge the title
			if(TextUtils.isEmpty(etTitle.getText().toString().trim()))
			{
				MyToast.showTextToast(this, getResources().getString(R.string.stuffTitleNoNull));
			}
			//judge the description
			else if(TextUtils.isEmpty(etContent.getText().toString().trim()))
			{
				MyToast.showTextToast(this, getResources().getString(R.string.stuffDescNoNull));
			}
			else if(layoutAddPhoto.getChildCount() == 0)
			{
				MyToast.showTextToast(this,  getResources().getString(R.string.pleaseAddPic));
			}
			else
			{
				// This dialog is closed in onRequestSuccess or onRequestFail.
				showProgressDialog(getResources()
						.getString(R.string.publishingStuff));
				// 0 is the request type passed back to the success and failure callbacks.
				requestAnnounceInfo(0);
			}
			break;
		case R.id.ivAdd:
			if(mChangeDialog == null)
			{
				// Built once and reused; picItemsOnClick handles its gallery and camera buttons.
				mChangeDialog = new AlertChangeDialog(this, "changeHeadIcon", picItemsOnClick);
			}
			mChangeDialog.show();
			break;
		default:
			break;
		}
	}
	
	//request data
	private void requestAnnounceInfo(int requestCode) 
	{
		HttpParamsEntity paramsEntity = new HttpParamsEntity();
		paramsEntity.setApi("duobaoUser.share");
		paramsEntity.setTitle(Util.getString(etTitle.getText().toString()));
		paramsEntity.setDesc(Util.getString(etContent.getText().toString()));
		paramsEntity.setActivity_id(Util.getString(id));
		paramsEntity.setToken(SpUtil.getString2(this, "token_key", "token_key"));
		// The value of each entry's first key is its path; list indexes 0, 1 and 2 become keys
		// "one", "two" and "three", empty paths and later indexes are skipped, so two photos give
		// {one: p1, two: p2}.
		Map<String, String> imageMap = new HashMap<String, String>();
		for (int j = 0; j < bitmapPaths.size(); j++)
		{
			Map<String, String> item = bitmapPaths.get(j);
			Iterator<String> iterator = item.keySet().iterator();
			String imagePath = null;
			if (iterator.hasNext())
			{
				imagePath = Util.getString(item.get(iterator.next()));
			}
			switch (j) {
			case 0:
				if (!TextUtils.isEmpty(imagePath)) {
					imageMap.put("one", imagePath);
				}
				break;
			case 1:
				if (!TextUtils.isEmpty(imagePath)) {
					imageMap.put("two", imagePath);
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(imagePath)) {
					imageMap.put("three", imagePath);
				}
				break;
			default:
				break;
			}
		}
		// Sends the form fields and image files together; the result comes back through
		// onRequestSuccess or onRequestFail.
		HttpRequestHelper.sendPreloadRequest(paramsEntity, this, requestCode, imageMap, true, "edit");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// 2 matches the gallery intent in picItemsOnClick; the result code is not checked, only
		// that data is non-null.
		final int RESULT_LOAD_IMAGE = 2;
		if (requestCode == RESULT_LOAD_IMAGE) 
		{
			if (data != null) 
			{
				Uri selectedImage = data.getData();

				// With no URI, a bitmap may come in the "data" extra; it is passed with a null
				// path so getBitmap saves the bitmap itself.
				if (selectedImage == null) 
				{
					Bundle bundle = data.getExtras();

					if(bundle !=null)
					{
						Bitmap mBitmap = (Bitmap)bundle.get("data");
						getBitmap(mBitmap, null);
					}

				} 
				else 
				{
					try
					{
						// The URI string goes on as the image path for compression; any failure is
						// only printed.
						Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
						getBitmap(bitmap, selectedImage.toString());
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		} 
		else if (requestCode == 1 && resultCode == RESULT_OK)
		{
			if (Util.hasSdcard())
			{
				tempFile = new File(FileUtils.getStuffPhotoPath(), PHOTO_FILE_NAME);
				try 
				{
					Bitmap b = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
					getBitmap(b, tempFile.getAbsolutePath());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
			else
			{
				MyToast.showTextToast(this,
						getResources().getString(R.string.no_sdcard));
			}
		}
		else if(requestCode == 3)
		{
			try
			{
				// 裁剪后返回的图片
				Bitmap bitmap = data.getParcelableExtra("data");
				// Raised before naming, so the first saved file ends in 1.
				imagePos = imagePos + 1;
				BaseTool.saveBitmapToFile(bitmap, "stuff_photo" + id + imagePos + ".jpg");
				Map<String, String> item = new HashMap<String, String>();
				item.put(imagePos + "",FileUtils.getLoginPath()
						+ "stuff_photo" + id + imagePos + ".jpg");
				Log.i(TAG,"第" + imagePos + " image path ----->"+ FileUtils.getLoginPath()+ "stuff_photo" + id + imagePos + ".jpg");
				bitmapPaths.add(item);
				// A bitmap instance already in the list is not added again, although its path
				// entry was already appended.
				if (!bitmaps.contains(bitmap)) 
				{
					// Over three entries the third slot is replaced; otherwise the bitmap is
					// appended.
					if (bitmaps.size() > 3) 
					{
						bitmaps.remove(2);
						bitmaps.add(2, bitmap);
					}
					else
					{
						bitmaps.add(bitmap);
					}
				}
				// Remaining slots are 3 - size, so two photos show 1.
				Spanned spanned = Html.fromHtml(getResources().getString(R.string.canAdd) + "<font color=#e63b53>" + (3 - bitmaps.size()) + "</font>"
						+ getResources().getString(R.string.photo));
				tvPhoto.setText(spanned);
				showImage();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		// The superclass gets every result, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Shows the progress dialog and raises imagePos on the calling thread, then does file work on
	// a new thread and posts the UI refresh back with runOnUiThread; showImage closes the dialog
	// when done.
	public void getBitmap(final Bitmap bitmap, final String imagePath) 
	{
		showProgressDialog(getResources().getString(R.string.handlePic));
		imagePos = imagePos + 1;
		try 
		{
			new Thread(new Runnable() 
			{

				@Override
				public void run() 
				{
					// With a path, the file is compressed into a new file named from id and
					// imagePos, and that file is decoded for the thumbnail.
					if (!TextUtils.isEmpty(imagePath)) 
					{
						String imageFile = BaseTool.compressImageToFile(EditStuffActivity.this,imagePath, 400, 400, 200, "stuff_photo" + id+ imagePos + ".jpg");
						Bitmap bitmap2compress = BitmapFactory.decodeFile(imageFile);
						Map<String, String> item = new HashMap<String, String>();
						item.put(imagePos + "",FileUtils.getLoginPath() + "stuff_photo" + id+ imagePos + ".jpg");
						bitmapPaths.add(item);
						if (!bitmaps.contains(bitmap2compress)) 
						{
							//like a window which is only can show three images ,so we should controll the bitmap into three
							if (bitmaps.size() > 3) 
							{
								bitmaps.remove(2);
								bitmaps.add(2, bitmap2compress);
							}
							else 
							{
								bitmaps.add(bitmap2compress);
							}
						}
					}
					else if (bitmap != null)
					{
						BaseTool.saveBitmapToFile(bitmap, "stuff_photo" + id + imagePos + ".jpg");
						Map<String, String> item = new HashMap<String, String>();
						item.put(imagePos + "",FileUtils.getLoginPath() + "stuff_photo" + id+ imagePos + ".jpg");
						bitmapPaths.add(item);
						bitmaps.add(bitmap);
					}
					// Views may only be touched on the UI thread, so the hint and thumbnails are
					// updated there.
					runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							Spanned spanned = Html.fromHtml(getResources().getString(R.string.canAdd) + "<font color=#e63b53>" + (3 - bitmaps.size()) + "</font>"+ getResources().getString(R.string.photo));
							tvPhoto.setText(spanned);
							showImage();
						}
					});
				}
			}).start();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	 //show all the local bitmaps
		final void showImage() 
		{
			// Rebuilt from scratch each time so every view's tag matches its current index after a
			// deletion.
			layoutAddPhoto.removeAllViews();
			for (int i = 0; i < bitmaps.size(); i++) 
			{
				ImageView image = new ImageView(this);
				// MyOnClick reads this index to choose the photo to delete.
				image.setTag(i);
				image.setOnLongClickListener(new MyOnClick());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				param.weight = 1;
				// Only the first image (i == 0) has no left margin; the others get 3px on each
				// side.
				if (i == 0 && i % 2 == 0)
				{
					param.setMargins(0, 0, 3, 0);
				} 
				else 
				{
					param.setMargins(3, 0, 3, 0);
				}
				// Width is a quarter of the screen width less 120px; a 1080px screen gives (1080 -
				// 120) / 4 = 240px.
				param.width = (getResources().getDisplayMetrics().widthPixels - 120) / 4;
				image.setImageBitmap(bitmaps.get(i));
				layoutAddPhoto.addView(image, param);
			}
			// Closes the dialog opened by getBitmap.
			disProgressDialog();
			// At exactly three photos the add button is disabled; the delete path enables it again
			// below three.
			if(bitmaps.size()==3)
		    {
		    	ivAdd.setClickable(false);
		    }
		}

		// Opens the delete dialog for the pressed thumbnail; returning false leaves the long press
		// unconsumed.
		private class MyOnClick implements View.OnLongClickListener
		{
			@Override
			public boolean onLongClick(View paramView) 
			{
				int position = (Integer) paramView.getTag();
				showSystemRemainDialog(position);
				return false;
			}
		}
		
		//show the dialog to conform deleting
		public void showSystemRemainDialog(final int position)
		{

			try
			{
				dialog = new AlertDialog.Builder(this).create();
				dialog.setCanceledOnTouchOutside(false);
				View content = View.inflate(this, R.layout.delete_layout, null);
				TextView tvTitle = (TextView) content.findViewById(R.id.tvTitle);
				// A position past the list size is shown as the last index; the number shown is
				// 1-based, so position 0 shows 1.
				int len = position > bitmaps.size() ? bitmaps.size()-1:position;
				tvTitle.setText(Html.fromHtml(getResources().getString(R.string.sureDelete) +"<font color=#e63b53>"+ (len+1) +"</font>"+getResources().getString(R.string.zhangPhoto)));
				TextView tvCancel = (TextView) content
						.findViewById(R.id.tvCancel);
				TextView tvOk = (TextView) content
						.findViewById(R.id.tvOk);
				tvCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view) 
					{

						if(dialog!=null && dialog.isShowing())
						{
							dialog.dismiss();
						}

					}
				});
				tvOk.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						// The view, bitmap and path entry are removed at the same position before
						// the entry's file is deleted.
						layoutAddPhoto.removeViewAt(position);
						bitmaps.remove(position);
						Map<String, String> item = bitmapPaths.get(position);
						bitmapPaths.remove(position);
						Spanned spanned = Html.fromHtml(getResources().getString(R.string.canAdd) + "<font color=#e63b53>" + (3 - bitmaps.size()) + "</font>"+ getResources().getString(R.string.photo));
						tvPhoto.setText(spanned);
						Iterator<String> iterator = item.keySet().iterator();
						String imagePath = null;
						if (iterator.hasNext())
						{
							imagePath = Util.getString(item.get(iterator.next()));
						}
						if(!TextUtils.isEmpty(imagePath))
						{
							BaseTool.deleteFile(imagePath);
						}
						if(bitmaps.size()<3)
						{
							ivAdd.setClickable(true);
						}
						showImage();
						if(dialog!=null && dialog.isShowing())
						{
							dialog.dismiss();
						}
					}
				});
				// The custom layout is set after show(), once the AlertDialog has installed its
				// own content, so it is not replaced.
				dialog.show();
				dialog.setContentView(content);
			} 
			catch (Exception e) 
			{
			}

		}
		//intercept the bitmap and then set it into imageView
		private void crop(Uri uri) 
		{
			// 裁剪图片意图
			Intent intent = new Intent("com.android.camera.action.CROP");
			// Asks the system crop activity for a 1:1, 250×250 JPEG returned in the "data" extra,
			// handled under request code 3.
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// 裁剪框的比例，1：1
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 裁剪后输出图片的尺寸大小
			intent.putExtra("outputX", 250);
			intent.putExtra("outputY", 250);

			intent.putExtra("outputFormat", "JPEG");// 图片格式
			intent.putExtra("noFaceDetection", true);// 取消人脸识别
			intent.putExtra("return-data", true);
			// 开启一个带有返回值的Activity，请求码为3
			startActivityForResult(intent, 3);
		}
		
		
		// Handles the picker dialog: R.id.girl opens the gallery (request 2), R.id.boy opens the
		// camera (request 1).
		private View.OnClickListener picItemsOnClick = new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				mChangeDialog.dismiss();
				switch (v.getId()) {
				case R.id.girl:
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");// 相片类型
					startActivityForResult(intent, 2);
					mChangeDialog.dismiss();
					break;
				case R.id.boy:
					// 启动拍照,并保存到临时文件
					Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

					// Making the camera write the full image to this file is why request 1 reads
					// the file and not the result intent.
					intent2.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(FileUtils.getStuffPhotoPath(),
									PHOTO_FILE_NAME)));
					startActivityForResult(intent2, 1);
					mChangeDialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
	 
		@Override
		public void onRequestFail(String errorInfo, int errorCode,int requestType) {
			super.onRequestFail(errorInfo, errorCode,requestType);
			disProgressDialog();
		}
		
		// A successful publish closes the loading dialog and the screen.
		@Override
		public void onRequestSuccess(String arg0, int arg1) 
		{
			super.onRequestSuccess(arg0, arg1);
			disProgressDialog();
			finish();
		}
		
		@Override
		protected void serviceJsonData(String arg0, int arg1) {
			super.serviceJsonData(arg0, arg1);
		}
					
		// An existing dialog is reused, so the text applies only when a new one is created.
		private void showProgressDialog(String contentStr){
			if(pd==null){
				pd = Util.createLoadingDialog(this, contentStr);
			}
			pd.show();
		}
		
		private void disProgressDialog(){
			if(pd!=null&&pd.isShowing()){
				pd.dismiss();
				pd = null;
			}
		}
		
		@Override
		protected void onResume() {
			// Set before super.onResume() so the value is in place while the base class resumes.
			pageName = "EditStuffActivity";
			super.onResume();
		}

	}
