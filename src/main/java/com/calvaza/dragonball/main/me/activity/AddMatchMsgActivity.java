/*
 * Lets the user choose morning and afternoon slots on days of the current month, then hands the
 * chosen slots to RecommendVenueActivity. initCalendar finds the weekday of the first of the
 * month, which gives the grid offset start and the label dateLabel. onResume reads the extras and
 * fetches the month data, which fills the grid. Tapping a day cell sets date. The am/pm rows then
 * add or remove keys of the form "date|am" or "date|pm" in map. next sends all keys as the "time"
 * list together with matchlogid and teamid.
 */
package com.calvaza.dragonball.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvaza.dragonball.R;
import com.calvaza.dragonball.base.BaseActivity;
import com.calvaza.dragonball.main.firstpage.adatper.DateSignInAdapter;
import com.calvaza.dragonball.main.firstpage.adatper.MyGridViewR;
import com.calvaza.dragonball.model.firstpage.DateData;
import com.calvaza.dragonball.net.MyStringCallBack;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddMatchMsgActivity extends BaseActivity{
    private String dateLabel;
    private MyGridViewR grid_date;
    private TextView amLabel,pmLabel,name,next;
    private RelativeLayout am,pm;
    private ImageView widgetToolBarBack,amiv,pmiv;
    private TextView widgetToolBarLabel;
    /**
     * Replaced by the parsed response on every successful fetch.
     */
    private DateData mDateData = new DateData();
    DateSignInAdapter dateAdapter;
    /**
     * Number of blank leading cells before day 1 in a Sunday-first grid, 0 to 6; grid positions
     * below it are not days.
     */
    int start=0;
    final Calendar now = Calendar.getInstance();
    /**
     * true means the slot is not selected for the current date, so the next tap selects it; both
     * flags are re-derived from map whenever a day is tapped.
     */
    private  boolean isBoolAm=true,isBoolPm=true;
    private String matchlogid,teamid;
    /**
     * Starts as today; the month is made 1-based with +1 and no field is zero-padded, so day 5 of
     * March gives a string ending "-3-5", and map keys use this same form.
     */
    private String date=now.get(Calendar.YEAR)+"-"+(now.get(Calendar.MONTH)+1)+"-"+now.get(Calendar.DATE);
    /**
     * Used as a set: each key is stored as its own value, so selecting a slot twice keeps one
     * entry, and HashMap iteration gives the list sent onward no fixed order.
     */
    private Map<String,String> map = new HashMap<String ,String>();
    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_match_msg);
        // initView must run first because initData uses the views it finds.
        initView();
        initData();

    }

    private void initView() {
        widgetToolBarBack= (ImageView) findViewById(R.id.widgetToolBarBack);
        widgetToolBarLabel= (TextView) findViewById(R.id.widgetToolBarLabel);
        name= (TextView) findViewById(R.id.name);
        next= (TextView) findViewById(R.id.next);
        grid_date= (MyGridViewR) findViewById(R.id.grid_date);
        amLabel= (TextView) findViewById(R.id.amLabel);
        am= (RelativeLayout) findViewById(R.id.am);
        amiv= (ImageView) findViewById(R.id.amiv);
        pmLabel= (TextView) findViewById(R.id.pmLabel);
        pm= (RelativeLayout) findViewById(R.id.pm);
        pmiv= (ImageView) findViewById(R.id.pmiv);
    }

    private void initData() {

        // Runs before the labels are set so that dateLabel and start are filled in.
        initCalendar();

        // Both rows show the weekday name of the first of the month; tapping another day does not
        // change them.
        amLabel.setText(dateLabel);
        pmLabel.setText(dateLabel);
        am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap marks the slot for the current date, and the next tap on the same
                // date clears it.
                if (isBoolAm==true){
                    amiv.setVisibility(View.VISIBLE);
                    map.put(date+"|"+"am",date+"|"+"am");
                    isBoolAm=false;
                }else {
                    amiv.setVisibility(View.INVISIBLE);
                    isBoolAm=true;
                    map.remove(date+"|"+"am");
                }

            }
        });
        pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pmiv.setVisibility(View.VISIBLE);
                if (isBoolPm==true){
                    pmiv.setVisibility(View.VISIBLE);
                    map.put(date+"|"+"pm",date+"|"+"pm");

                    isBoolPm=false;
                }else {
                    pmiv.setVisibility(View.INVISIBLE);
                    isBoolPm=true;
                    map.remove(date+"|"+"pm");
                }
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    Log.i("qwqwqwqwqwqwqwqw","Key = " + entry.getKey() + ", Value = " + entry.getValue()+" =:"+ map.toString());
                }

            }
        });
        widgetToolBarLabel.setText("适合时间（多选）");
        widgetToolBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Copies the selected keys into a list. putStringArrayListExtra needs an
                    // ArrayList, which is why the cast works on this ArrayList-backed list.
                    List<String> listKey = new ArrayList<String>();
                    Iterator it = map.keySet().iterator();
                    while(it.hasNext()){
                        String key = it.next().toString();
                        listKey.add(key);
                    }
                Log.i("qwqwqwqwqwqwqwqw","listKey = " +listKey.toString());
                Intent intent=new Intent();
                intent.putExtra("matchlogid", matchlogid);
                intent.putExtra("teamid", teamid);
                intent.putStringArrayListExtra("time", (ArrayList<String>) listKey);
                intent.setClass(AddMatchMsgActivity.this,RecommendVenueActivity.class);
                startActivity(intent);
                // Finishing here means going back from the venue screen skips this one.
                finish();
            }
        });
    }
    //根据当前月份得到日历
    private void initCalendar() {


        // Builds the first of the current month and parses it, only to read that day's weekday.
        String time=now.get(Calendar.YEAR)+"-"+(now.get(Calendar.MONTH)+1)+"-"+"01";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(time));
            // Sunday→0 through Saturday→6 is the number of blank cells before day 1; if the 1st is
            // a Wednesday, start is 3 and position 3 shows day 1.
            switch (cal.get(Calendar.DAY_OF_WEEK)){
                case Calendar.SUNDAY: dateLabel="周日";start=0;
                    break;
                case Calendar.MONDAY:dateLabel="周一";start=1;
                    break;
                case Calendar.TUESDAY:dateLabel="周二";start=2;
                    break;
                case Calendar.WEDNESDAY:dateLabel="周三";start=3;
                    break;
                case Calendar.THURSDAY:dateLabel="周四";start=4;
                    break;
                case Calendar.FRIDAY:dateLabel="周五";start=5;
                    break;
                case Calendar.SATURDAY:dateLabel="周六";start=6;
                    break;
            }

        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read again on every resume, before the fetch that uses this screen's
        // state.
        Intent intent=getIntent();
        matchlogid=intent.getStringExtra("matchlogid");
        teamid=intent.getStringExtra("teamid");
        getListApply();

    }

    private void getListApply() {
        // Tagging with this activity lets the request be cancelled by tag.
        OkGo.<String>get("https://api.sportsapp.example/api/v1/matchlog/getallbydate").tag(this).execute(new MyStringCallBack(AddMatchMsgActivity.this) {

            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                mDateData = gson.fromJson(response.body(), DateData.class);
                // error 0 builds the grid, a positive error shows the server message, and a
                // negative error does nothing.
                if (mDateData.getError() == 0) {

                    // start is passed in so the adapter can offset day 1 the same way the click
                    // handler does.
                    dateAdapter = new DateSignInAdapter(AddMatchMsgActivity.this,mDateData.getData(),start);
                    grid_date.setAdapter(dateAdapter);
                    grid_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Day number is position-start+1; with start 3, position 9 is day 7.
                            if (position>=start){
                                Toast.makeText(AddMatchMsgActivity.this, now.get(Calendar.YEAR)+"-"+(now.get(Calendar.MONTH)+1)+"-"+(position-start+1),Toast.LENGTH_SHORT).show();
                                date=now.get(Calendar.YEAR)+"-"+(now.get(Calendar.MONTH)+1)+"-"+(position-start+1);
                                // Restores the saved choices for the tapped day so the tick icons
                                // match what map holds.
                                isBoolAm=!map.containsKey(date+"|"+"am");
                                isBoolPm=!map.containsKey(date+"|"+"pm");
                                amiv.setVisibility(isBoolAm ? View.INVISIBLE : View.VISIBLE);
                                pmiv.setVisibility(isBoolPm ? View.INVISIBLE : View.VISIBLE);
                            }
                        }
                    });
                    dateAdapter.notifyDataSetChanged();
                } else if (mDateData.getError() > 0) {
                    Toast.makeText(AddMatchMsgActivity.this, mDateData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void netErr() {
                super.netErr();
                // A network error starts the request again right away and keeps doing so until it
                // stops failing.
                getListApply();
            }
        });
    }

}
