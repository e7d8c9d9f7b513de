/*
 * Shows a player's profile (name, sex, height and weight, birthday, city, school, ID number,
 * position, foot, avatar and self-introduction), lets each item be edited, and posts the whole
 * profile to the server as one form. initData copies a serialized UserMessage from the intent into
 * the labels and into plain String fields. Each row then edits those same fields through a child
 * activity (results arrive in onActivityResult), a wheel picker listener, or the map dialog's
 * onComplete callback. registered() reads all of the fields at the moment it runs, so every edit
 * must have written its field before submit. A picked avatar is shown at once and uploaded in the
 * background, and iconUrl changes only when that upload's callback runs.
 */
package com.calvaza.dragonball.main.me;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.DatePicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.bumptech.glide.Glide;
import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.me.activity.UrlActivity;
import com.calvaza.dragonball.main.me.dialog.GDMapDialogFrag;
import com.calvaza.dragonball.model.me.Success;
import com.calvaza.dragonball.model.me.UserMessage;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.calvaza.dragonball.widgets.CircleImageView;
import com.calvaza.dragonball.widgets.DeviceIDUtils;
import com.calvaza.dragonball.widgets.ImageUtils;
import com.calvaza.dragonball.widgets.OssUpdate;
import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.cache.UserCacheManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.liji.takephoto.TakePhoto;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements GDMapDialogFrag.MyListener so the city dialog can hand its chosen address back
 * through onComplete.
 */
public class MeMessageActivity extends BaseActivity implements
		OnClickListener, GDMapDialogFrag.MyListener {
	private LinearLayout activityMeMessageName, activityMeMessageHeightHight,
			activityMeMessageSchool, activityMeMessageIDCard,
			activityMeMessageDate, activityMeMessageFoot,
			activityMeMessageGoodLocation, activityMeMessageCity,
			activityMeMessageSex;
	private TextView activityMeMessagePhoto;
	private CircleImageView activityMeMessagePhotoIv;

	private EditText activityMeMessageLabel;
	private TextView activityMeMessageNameLabel, activityMeMessageSexLabel,
			activityMeMessageHeightHightLabel, activityMeMessageDateLabel,
			activityMeMessageCityLabel, activityMeMessageSchoolLabel,
			activityMeMessageIDCardLabel, activityMeMessageGoodLocationLabel,
			activityMeMessageFootLabel;
	private Button activityMeMessageBtn;
	private ImageView activityMeMessageBack;

	/**
	 * Kept as a field so the btn_cancel branch of onClick can dismiss it; that branch checks for
	 * null because the field stays null until a dialog is built.
	 */
	Dialog mCameraDialog;
	/**
	 * Height and weight come back from MeHeighHighActivity, and shengao is their combined "cm/kg"
	 * text, which is what gets sent as heightweight.
	 */
	private String MeHeighHighActivityHigh, MeHeighHighActivityHeigh,
			shengao;
	/**
	 * Display copies of label values; MeMessageCityLabel is also the value sent as address.
	 */
	private String MeMessageDateLabel, MeMessageCityLabel,
			MeMessageSchoolLabel, MeMessageIDCardLabel;
	/**
	 * School and ID number as sent in the save request. They are null unless a profile was loaded
	 * or the matching child activity returned a value.
	 */
	private String MEMESSAGE_SCHOOL, MEMESSAGE_IDCARD;
	private String meMessageMeName, iconUrl;
	private String HeightHightLabel, Instruction;
	private SharedPreferences mSharedPreferences;
	/**
	 * Sent as the isauth parameter. It is set from the verification page's result, or to "y" after
	 * a direct submit.
	 */
	private String YANZHENG;
	UserMessage mUserMessage;
	/**
	 * Short codes sent to the server in place of the displayed labels. They stay empty until they
	 * are loaded from the profile or picked, so an unset row sends an empty value.
	 */
	String sex = "";
	String pos = "", footPos = "";
	/**
	 * Birthday string sent on submit. It is filled from the profile label or written by the date
	 * picker, and stays null if neither happens.
	 */
	String date;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_message);
		// Holds the member id that registered() reads when it builds the save request.
		mSharedPreferences = getSharedPreferences("LZSN", Context.MODE_PRIVATE);
		// initView must run first, because initData writes straight into the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		this.activityMeMessageName = (LinearLayout) findViewById(R.id.activityMeMessageName);
		this.activityMeMessageNameLabel = (TextView) findViewById(R.id.activityMeMessageNameLabel);
		this.activityMeMessageName.setOnClickListener(this);

		this.activityMeMessageHeightHight = (LinearLayout) findViewById(R.id.activityMeMessageHeightHight);
		this.activityMeMessageHeightHight.setOnClickListener(this);

		this.activityMeMessageSchool = (LinearLayout) findViewById(R.id.activityMeMessageSchool);
		this.activityMeMessageSchool.setOnClickListener(this);

		this.activityMeMessageIDCard = (LinearLayout) findViewById(R.id.activityMeMessageIDCard);
		this.activityMeMessageIDCard.setOnClickListener(this);

		this.activityMeMessageDate = (LinearLayout) findViewById(R.id.activityMeMessageDate);
		this.activityMeMessageDate.setOnClickListener(this);

		this.activityMeMessageFoot = (LinearLayout) findViewById(R.id.activityMeMessageFoot);
		this.activityMeMessageFoot.setOnClickListener(this);

		this.activityMeMessageGoodLocation = (LinearLayout) findViewById(R.id.activityMeMessageGoodLocation);
		this.activityMeMessageGoodLocation.setOnClickListener(this);

		this.activityMeMessagePhoto = (TextView) findViewById(R.id.activityMeMessagePhoto);
		this.activityMeMessagePhoto.setOnClickListener(this);

		this.activityMeMessageCity = (LinearLayout) findViewById(R.id.activityMeMessageCity);
		this.activityMeMessageCity.setOnClickListener(this);

		this.activityMeMessageSex = (LinearLayout) findViewById(R.id.activityMeMessageSex);
		this.activityMeMessageSex.setOnClickListener(this);

		this.activityMeMessagePhotoIv = (CircleImageView) findViewById(R.id.activityMeMessagePhotoIv);
		// Placeholder avatar, shown until a nickname/avatar lookup or the profile icon replaces
		// it.
		this.activityMeMessagePhotoIv.setImageResource(R.drawable.ic_launcher);

		this.activityMeMessageSexLabel = (TextView) findViewById(R.id.activityMeMessageSexLabel);
		this.activityMeMessageHeightHightLabel = (TextView) findViewById(R.id.activityMeMessageHeightHightLabel);
		this.activityMeMessageDateLabel = (TextView) findViewById(R.id.activityMeMessageDateLabel);
		this.activityMeMessageCityLabel = (TextView) findViewById(R.id.activityMeMessageCityLabel);
		this.activityMeMessageSchoolLabel = (TextView) findViewById(R.id.activityMeMessageSchoolLabel);
		this.activityMeMessageIDCardLabel = (TextView) findViewById(R.id.activityMeMessageIDCardLabel);
		this.activityMeMessageGoodLocationLabel = (TextView) findViewById(R.id.activityMeMessageGoodLocationLabel);
		this.activityMeMessageFootLabel = (TextView) findViewById(R.id.activityMeMessageFootLabel);

		this.activityMeMessageLabel = (EditText) findViewById(R.id.activityMeMessageLabel);

		this.activityMeMessageBtn = (Button) findViewById(R.id.activityMeMessageBtn);
		this.activityMeMessageBack = (ImageView) findViewById(R.id.activityMeMessageBack);

	}

	private void initData() {
		Intent intent = getIntent();
		final String username = intent.getStringExtra("username");
		// When "setting" is true the profile extra is never read, so mUserMessage stays null and
		// every field derived from it keeps its default.
		boolean isSetting = intent.getBooleanExtra("setting", false);
		if (!isSetting) {
			mUserMessage = (UserMessage) getIntent().getSerializableExtra(
					"mUserMessage");
		}
		if (username != null) {
			// For the signed-in user, the nick and avatar come only from EaseUserUtils. For anyone
			// else, a remote profile fetch is also started, and its result may overwrite both
			// later.
			if (username.equals(EMClient.getInstance().getCurrentUser())) {
				activityMeMessageNameLabel.setText(EMClient.getInstance()
						.getCurrentUser());
				EaseUserUtils.setUserNick(username, activityMeMessageNameLabel);
				EaseUserUtils.setUserAvatar(this, username,
						activityMeMessagePhotoIv);
			} else {
				activityMeMessageNameLabel.setText(username);
				EaseUserUtils.setUserNick(username, activityMeMessageNameLabel);
				EaseUserUtils.setUserAvatar(this, username,
						activityMeMessagePhotoIv);
				asyncFetchUserInfo(username);
			}
		}

	    // Starts iconUrl at the stored icon, so a submit without picking a new photo sends the
	    // current avatar back unchanged.
	    if(mUserMessage != null && mUserMessage.getData() != null){
			this.iconUrl = this.mUserMessage.getData().getIcon();
		}

		activityMeMessageBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unverified users go through the verification page first
				if (mUserMessage != null && mUserMessage.getData() != null
						&& "未认证".equals(mUserMessage.getData().getStatus())) {
					Intent intent = new Intent();
					intent.putExtra("url", mUserMessage.getData().getTxturl());
					intent.setClass(MeMessageActivity.this, UrlActivity.class);
					startActivityForResult(intent, 111);
				} else {
					registered();
					YANZHENG = "y";
				}

			}
		});

		if (mUserMessage != null && mUserMessage.getData() != null) {
			ImageUtils.disPlayImage(activityMeMessagePhotoIv, mUserMessage
					.getData().getIcon(), 20, 20);
			activityMeMessageNameLabel.setText(mUserMessage.getData().getName());

			// Turns the displayed sex into the same codes the sex picker produces: "男" gives "f"
			// and "女" gives "m", matching picker index 0 and 1. Any other value leaves sex empty.
			if ("男".equals(mUserMessage.getData().getSex()))
			{
				sex = "f";
			} else if ("女".equals(mUserMessage.getData().getSex())) {
				sex = "m";
			}

			HeightHightLabel = mUserMessage.getData().getHeightweight();
			MeMessageDateLabel = mUserMessage.getData().getBirthday();
			MeMessageCityLabel = mUserMessage.getData().getAddress();
			MeMessageSchoolLabel = mUserMessage.getData().getSchool();
			MeMessageIDCardLabel = mUserMessage.getData().getIdnumber();
			Instruction = mUserMessage.getData().getInstruction();

			activityMeMessageSexLabel.setText(mUserMessage.getData().getSex());
			activityMeMessageHeightHightLabel.setText(HeightHightLabel);
			activityMeMessageDateLabel.setText(MeMessageDateLabel);
			activityMeMessageCityLabel.setText(MeMessageCityLabel);
			activityMeMessageSchoolLabel.setText(MeMessageSchoolLabel);
			activityMeMessageIDCardLabel.setText(MeMessageIDCardLabel);

			activityMeMessageSexLabel.setText(mUserMessage.getData().getSex());
			activityMeMessageGoodLocationLabel.setText(mUserMessage.getData()
					.getIdnumber());
			activityMeMessageFootLabel.setText(mUserMessage.getData().getFoot());
			activityMeMessageLabel.setText(Instruction);
			// Turns the displayed position into the codes the position picker uses (f, m, b, gk).
			// An unrecognised label leaves pos empty.
			if ("前锋".equals(mUserMessage.getData().getPosition())) {
				pos = "f";
			}
			else if ("中场".equals(mUserMessage.getData().getPosition())) {
				pos = "m";
			}
			else if ("后卫".equals(mUserMessage.getData().getPosition())) {
				pos = "b";
			}
			else if ("守门员".equals(mUserMessage.getData().getPosition())) {
				pos = "gk";
			}
			activityMeMessageGoodLocationLabel.setText(mUserMessage.getData()
					.getPosition());
			// Only the exact values "l" and "r" are kept as foot codes; anything else leaves
			// footPos empty.
			if ("l".equals(mUserMessage.getData().getFoot())) {
				footPos = "l";
			}
			else if ("r".equals(mUserMessage.getData().getFoot())) {
				footPos = "r";
			}
			activityMeMessageFootLabel.setText(mUserMessage.getData().getFoot());
			activityMeMessageLabel.setText(mUserMessage.getData()
					.getInstruction());

			activityMeMessageBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Copies the submit fields from the labels after they have been filled. These
			// snapshots are what registered() sends unless a later edit replaces them.
			meMessageMeName = activityMeMessageNameLabel.getText().toString();
			shengao = activityMeMessageHeightHightLabel.getText().toString();
			MEMESSAGE_SCHOOL = activityMeMessageSchoolLabel.getText()
					.toString();
			MEMESSAGE_IDCARD = activityMeMessageIDCardLabel.getText()
					.toString();

			date = activityMeMessageDateLabel.getText()
					.toString();

		}
	}
	/**
	 * Fetches another user's profile through DemoHelper, caches it as a contact, and refreshes the
	 * name and avatar views. Errors are ignored, so the values set from local data stay on screen.
	 */
	public void asyncFetchUserInfo(String username) {
		DemoHelper.getInstance().getUserProfileManager()
				.asyncGetUserInfo(username, new EMValueCallBack<EaseUser>() {

					@Override
					public void onSuccess(EaseUser user) {
						if (user != null) {
							DemoHelper.getInstance().saveContact(user);

							// The callback can arrive after the activity has started finishing,
							// and in that case the views are left alone.
							if (!isFinishing()) {
								activityMeMessageNameLabel.setText(user
										.getNick());
								// An empty avatar URL falls back to the default drawable instead
								// of being handed to Glide.
								if (!TextUtils.isEmpty(user.getAvatar())) {
									Glide.with(MeMessageActivity.this)
											.load(user.getAvatar())
											.placeholder(
													R.drawable.em_default_avatar)
											.into(activityMeMessagePhotoIv);
								} else {
									Glide.with(MeMessageActivity.this)
											.load(R.drawable.em_default_avatar)
											.into(activityMeMessagePhotoIv);
								}
							}
						}
					}

					@Override
					public void onError(int error, String errorMsg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Request codes 0 to 3 here must match the cases in onActivityResult that read each child
		// activity's extras.
		switch (v.getId()) {
		case R.id.activityMeMessageName:
			Intent intent = new Intent();
			intent.setClass(this, MeName2Activity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.activityMeMessageSex:
			onConstellationSex();
			break;
		case R.id.activityMeMessageHeightHight:
			Intent intent2 = new Intent();
			intent2.setClass(this, MeHeighHighActivity.class);
			startActivityForResult(intent2, 1);
			break;
		case R.id.activityMeMessageDate:
			onYearMonthDayPicker();
			break;
		case R.id.activityMeMessageCity:
			// No result is read here; the address picked in the dialog comes back later through
			// onComplete.
			GDMapDialogFrag.newInstence().show(getFragmentManager(), "gdmap");
			break;
		case R.id.activityMeMessageSchool:
			Intent intent3 = new Intent();
			intent3.setClass(this, MeSchoolActivity.class);
			startActivityForResult(intent3, 2);
			break;
		case R.id.activityMeMessageIDCard:
			Intent intent4 = new Intent();
			intent4.setClass(this, IDCardActivity.class);
			startActivityForResult(intent4, 3);
			break;
		case R.id.activityMeMessageGoodLocation:
			onConstellationLocation();
			break;
		case R.id.activityMeMessageFoot:
			onConstellationPicker();
			break;
		case R.id.activityMeMessagePhoto:
			// The selected image is previewed from its local file path right away, before any
			// upload starts.
			TakePhoto takePhoto = new TakePhoto(this);
			takePhoto
					.setOnPictureSelected(new TakePhoto.onPictureSelected() {
						@Override
						public void select(String imagePath) {
							Glide.with(MeMessageActivity.this).load("file://" + imagePath)
									.placeholder(R.drawable.em_default_avatar)
									.into(activityMeMessagePhotoIv);
							// Upload the picked image and point the icon URL at it
							OssUpdate oss = new OssUpdate();
							Date d = new Date();
							// Names the uploaded object by the current time to the second, a
							// 14-digit stamp. The key becomes "default/" + stamp + ".jpg", and two
							// picks within the same second get the same name.
							SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
							final String imgname = df.format(d);
							// The upload runs in the background, and iconUrl changes only inside
							// its callback. A submit pressed before the upload finishes still
							// sends the previous icon URL.
							oss.initOSS().asyncPutObjectFromLocalFile("default/" + imgname + ".jpg", imagePath, new Runnable() {
								@Override
								public void run() {
									if (mUserMessage != null && mUserMessage.getData() != null) {
										UserCacheManager.save("m" + mUserMessage.getData().getMid(), mUserMessage.getData().getName(),
												"http://icons.exampleimg/asasasassa.jpg");
									}
									// Uses the same timestamp name as the uploaded key, so the
									// stored URL points at the file that was just uploaded.
									iconUrl = "http://icons.exampleimg/" + imgname + ".jpg";
								}
							});
						}
					});
			takePhoto.show();
			break;
		case R.id.btn_cancel:
			if (mCameraDialog != null) {
				mCameraDialog.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child activity closed without returning an Intent leaves every field as it was.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 0:
			meMessageMeName = data.getStringExtra("MEMESSAGE_MENAME");
			activityMeMessageNameLabel.setText(meMessageMeName);
			break;
		case 1:
			MeHeighHighActivityHigh = data.getStringExtra("MeHeighHighActivityHigh");
			MeHeighHighActivityHeigh = data.getStringExtra("MeHeighHighActivityHeigh");
			// The first extra is joined with "cm/" and the second with "kg". For example, 175 and
			// 65 give "175cm/65kg", and that string becomes both the label and the heightweight
			// value.
			shengao = MeHeighHighActivityHigh + "cm/" + MeHeighHighActivityHeigh + "kg";
			activityMeMessageHeightHightLabel.setText(shengao);
			HeightHightLabel = shengao;
			break;
		case 2:
			MEMESSAGE_SCHOOL = data.getStringExtra("MEMESSAGE_SCHOOL");
			activityMeMessageSchoolLabel.setText(MEMESSAGE_SCHOOL);
			MeMessageSchoolLabel = MEMESSAGE_SCHOOL;
			break;
		case 3:
			MEMESSAGE_IDCARD = data.getStringExtra("MEMESSAGE_IDCARD");
			activityMeMessageIDCardLabel.setText(MEMESSAGE_IDCARD);
			MeMessageIDCardLabel = MEMESSAGE_IDCARD;
			break;
		case 111:
			// The verification page returns the isauth value, and the profile is submitted right
			// after with that value.
			YANZHENG = data.getStringExtra("YANZHENG");
			registered();
			break;

		default:
			break;
		}
	}

	/**
	 * Birthday picker limited to dates from 1900-1-1 through today, opening on today. It writes
	 * the chosen date into date, the label and MeMessageDateLabel.
	 */
	public void onYearMonthDayPicker() {

		final Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);// Calendar months are 0-based, the picker's are 1-based
		int dates = c.get(Calendar.DATE);
		DatePicker picker = new DatePicker(this);
		picker.setCanLoop(false);
		picker.setWheelModeEnable(true);
		picker.setTopPadding(15);
		picker.setRangeStart(1900, 1, 1);
		// Calendar.MONTH returns 2 for March, so month + 1 = 3 makes the range end in the picker's
		// third month.
		picker.setRangeEnd(year, (month + 1), dates);
		picker.setSelectedItem(year, month + 1, dates);
		picker.setWeightEnable(true);
		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				Toast.makeText(MeMessageActivity.this,
						year + "-" + month + "-" + day, Toast.LENGTH_SHORT)
						.show();
				// The picker's own year, month and day strings are joined with hyphens, and this
				// text is sent as birthday.
				date = year + "-" + month + "-" + day;
				activityMeMessageDateLabel.setText(date);
				MeMessageDateLabel = date;
			}
		});
		// Turning the year wheel updates date and the label straight away, even without
		// confirming. Turning the month or day wheel only changes the title until a date is
		// confirmed.
		picker.setOnWheelListener(new DatePicker.OnWheelListener() {
			@Override
			public void onYearWheeled(int index, String year) {
				picker.setTitleText(year + "-" + picker.getSelectedMonth()
						+ "-" + picker.getSelectedDay());
				 date = year + "-" + picker.getSelectedMonth()
						+ "-" + picker.getSelectedDay();
				activityMeMessageDateLabel.setText(year + "-" + picker.getSelectedMonth()
						+ "-" + picker.getSelectedDay());
				MeMessageDateLabel = date;
			}

			@Override
			public void onMonthWheeled(int index, String month) {
				picker.setTitleText(picker.getSelectedYear() + "-" + month
						+ "-" + picker.getSelectedDay());
			}

			@Override
			public void onDayWheeled(int index, String day) {
				picker.setTitleText(picker.getSelectedYear() + "-"
						+ picker.getSelectedMonth() + "-" + day);
			}
		});
		picker.show();
	}

	public void onConstellationPicker() {
		// zh is true when the default locale's display language contains "中文". It selects the
		// Chinese title and otherwise falls back to English.
		boolean zh = Locale.getDefault().getDisplayLanguage()
				.contains("中文");
		// Foot picker: index 0 ("左脚") sets footPos to "l", and index 1 ("右脚") sets it to "r". The
		// label shows the picked text while the code is what gets submitted.
		SinglePicker<String> picker = new SinglePicker<>(this,
				new String[] { "左脚", "右脚" });
		picker.setCanLoop(true);
		picker.setTopBackgroundColor(0xFFEEEEEE);
		picker.setTopHeight(50);
		picker.setTopLineColor(0xFF33B5E5);
		picker.setTopLineHeight(1);
		picker.setTitleText(zh ? "请选择" : "Please pick");
		picker.setTitleTextColor(0xFF999999);
		picker.setTitleTextSize(12);
		picker.setCancelTextColor(0xFF33B5E5);
		picker.setCancelTextSize(13);
		picker.setSubmitTextColor(0xFF33B5E5);
		picker.setSubmitTextSize(13);
		picker.setSelectedTextColor(0xFFEE0000);
		picker.setUnSelectedTextColor(0xFF999999);
		LineConfig config = new LineConfig();
		config.setColor(0xFFEE0000);
		config.setAlpha(140);
		config.setRatio((float) (1.0 / 8.0));
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		picker.setSelectedIndex(7);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				if(index == 0)
				{
					footPos = "l";
				}
				else if (1 == index)
				{
					footPos = "r";
				}

				activityMeMessageFootLabel.setText(item);
			}
		});
		picker.show();
	}

	public void onConstellationLocation() {
		boolean zh = Locale.getDefault().getDisplayLanguage()
				.contains("中文");
		// The order of this array defines the codes below: index 0 to 3 map to f, m, b and gk, the
		// same codes initData derives from the stored position.
		SinglePicker<String> picker = new SinglePicker<>(this,
				new String[] { "前锋", "中场", "后卫", "守门员"});
		picker.setCanLoop(true);
		picker.setTopBackgroundColor(0xFFEEEEEE);
		picker.setTopHeight(50);
		picker.setTopLineColor(0xFF33B5E5);
		picker.setTopLineHeight(1);
		picker.setTitleText(zh ? "请选择" : "Please pick");
		picker.setTitleTextColor(0xFF999999);
		picker.setTitleTextSize(12);
		picker.setCancelTextColor(0xFF33B5E5);
		picker.setCancelTextSize(13);
		picker.setSubmitTextColor(0xFF33B5E5);
		picker.setSubmitTextSize(13);
		picker.setSelectedTextColor(0xFFEE0000);
		picker.setUnSelectedTextColor(0xFF999999);
		LineConfig config = new LineConfig();
		config.setColor(0xFFEE0000);
		config.setAlpha(140);
		config.setRatio((float) (1.0 / 8.0));
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		picker.setSelectedIndex(7);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				if(index == 0)
				{
					pos = "f";
				}
				else if (1 == index)
				{
					pos = "m";
				}
				else if (2 == index)
				{
					pos = "b";
				}
				else if (3 == index)
				{
					pos = "gk";
				}

				activityMeMessageGoodLocationLabel.setText(item);
			}
		});
		picker.show();
	}
	public void onConstellationSex() {
		boolean zh = Locale.getDefault().getDisplayLanguage()
				.contains("中文");
		// Sex picker: index 0 ("男") sets "f" and index 1 ("女") sets "m", the same mapping initData
		// applies to a loaded profile.
		SinglePicker<String> picker = new SinglePicker<>(this,
				new String[] { "男", "女"});
		picker.setCanLoop(true);
		picker.setTopBackgroundColor(0xFFEEEEEE);
		picker.setTopHeight(50);
		picker.setTopLineColor(0xFF33B5E5);
		picker.setTopLineHeight(1);
		picker.setTitleText(zh ? "请选择" : "Please pick");
		picker.setTitleTextColor(0xFF999999);
		picker.setTitleTextSize(12);
		picker.setCancelTextColor(0xFF33B5E5);
		picker.setCancelTextSize(13);
		picker.setSubmitTextColor(0xFF33B5E5);
		picker.setSubmitTextSize(13);
		picker.setSelectedTextColor(0xFFEE0000);
		picker.setUnSelectedTextColor(0xFF999999);
		LineConfig config = new LineConfig();
		config.setColor(0xFFEE0000);
		config.setAlpha(140);
		config.setRatio((float) (1.0 / 8.0));
		picker.setLineConfig(config);
		picker.setItemWidth(200);
		picker.setBackgroundColor(0xFFE1E1E1);
		picker.setSelectedIndex(7);
		picker.setOnItemPickListener(new OnItemPickListener<String>() {
			@Override
			public void onItemPicked(int index, String item) {
				if(index == 0)
				{
					sex = "f";
				}
				else if (1 == index)
				{
					sex = "m";
				}

				activityMeMessageSexLabel.setText(item);
			}
		});
		picker.show();
	}

	/**
	 * Shows the bottom dialog for picking a photo source.
	 */
	private void choosePhoto() {
		mCameraDialog = new Dialog(MeMessageActivity.this, R.style.my_dialog);
		LinearLayout root = (LinearLayout) LayoutInflater.from(
				MeMessageActivity.this).inflate(
				R.layout.activity_me_message_layout_camera_control, null);
		root.findViewById(R.id.btn_open_camera).setOnClickListener(this);
		root.findViewById(R.id.btn_choose_img).setOnClickListener(this);
		root.findViewById(R.id.btn_cancel).setOnClickListener(this);
		mCameraDialog.setContentView(root);
		Window dialogWindow = mCameraDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = -20;
		// Stretches the dialog to the full screen width. Measuring with 0, 0 (unspecified specs)
		// gives the layout's natural height, which then becomes the window height.
		lp.width = getResources().getDisplayMetrics().widthPixels;
		root.measure(0, 0);
		lp.height = root.getMeasuredHeight();
		lp.alpha = 9f;
		dialogWindow.setAttributes(lp);
		mCameraDialog.show();
	}

	/**
	 * Posts every profile field in one form request, using each field's value at call time. On
	 * success it updates the local user cache and closes the activity; on a network error it calls
	 * itself again.
	 */
	private void registered() {
		// Falls back to an empty member id when none has been stored.
		final String mid = mSharedPreferences.getString("LZSNMID", "");
		Date d = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		// Fields that were never loaded or edited may still be null or empty here and are passed
		// as they are. The instruction text, however, is read from the EditText and trimmed at
		// send time.
		PostRequest<String> post = OkGo
				.<String>post("https://test.api.example/api/v1/member/saveinfo")
				.tag(this)
				.params("mid", mid)
				.params("isauth",YANZHENG)
				.params("deviceid", DeviceIDUtils.getDeviceId(this))
				.params("icon", iconUrl)
				.params("name", meMessageMeName)
				.params("birthday", date)

				.params("sex", sex)
				.params("idnumber", MEMESSAGE_IDCARD)
				.params("address", MeMessageCityLabel)
				.params("school",MEMESSAGE_SCHOOL)
				.params("position", pos)
				.params("foot", footPos)
				.params("heightweight", shengao)
				.params("instruction", activityMeMessageLabel.getText().toString().trim());
		post.execute(new MyStringCallBack(MeMessageActivity.this) {
			@Override
			public void onSuccess(Response<String> response) {
				Gson gson = new Gson();
				Success mSuccess = gson.fromJson(response.body(), Success.class);
				// An error code of 0 means the save worked. The name and icon are then cached
				// under "m" + mid, and the activity finishes on a separate thread after roughly
				// one second.
				if (mSuccess.getError() == 0) {
					Toast.makeText(MeMessageActivity.this, mSuccess.getMsg(),Toast.LENGTH_SHORT).show();
					UserCacheManager.save("m" + mid, meMessageMeName,iconUrl);
					new Thread(new Runnable() {
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							MeMessageActivity.this.finish();

						}
					}).start();

				} else {
					Toast.makeText(MeMessageActivity.this, mSuccess.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
			}

			@Override
			public void netErr() {
				// A network failure resends the same request straight away by calling registered()
				// again with the current field values.
				registered();
			}
		});
	}

	@Override
	public void onComplete(String address) {
		// The address from the map dialog becomes both the city label and MeMessageCityLabel,
		// which is the value sent as address.
		activityMeMessageCityLabel.setText(address);
		MeMessageCityLabel = address;
	}

}
