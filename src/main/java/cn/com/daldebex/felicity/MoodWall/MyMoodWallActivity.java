/*
 * Shows the user's mood records as a wall: the first four records of the first page fill a header
 * with one large tile and three small ones, and the remaining records are grouped three per row in
 * a pull-to-refresh list. All network work goes through one listener object. inintDate and the
 * delete confirmation call its lauchNewHttpTask with task id 2001 (fetch a page) or 2002 (delete a
 * record), and its onTaskComplete parses the JSON reply and redraws the screen. The fields
 * userIRStatusId and tupiandizhi hold the record chosen by the latest long press, on a header tile
 * or through the adapter's callback, and the share and delete dialogs read them later. A
 * successful delete clears both record lists and fetches again with the refresh flag set.
 */
package cn.com.daldebex.felicity.MoodWall;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.daldebex.felicity.BaseApplication;
import cn.com.daldebex.felicity.MoodWall.Adapter.MyMoodAdapter;
import cn.com.daldebex.felicity.MoodWall.Vo.MyMoodVo;
import cn.com.daldebex.felicity.R;
import cn.com.daldebex.felicity.base.BaseActivity;
import cn.com.daldebex.felicity.enjoy.entity.ArticleVo;
import cn.com.solmetra.android.net.AsyncTaskCompleteNewListerner;
import cn.com.solmetra.android.net.BaseNetMap;
import cn.com.solmetra.android.net.HttpDataNewTask;
import cn.com.solmetra.android.util.PreferencesUtil;
import cn.com.solmetra.android.util.SinException;
import cn.com.solmetra.android.widget.GuideDialogFragment;
import cn.com.solmetra.android.widget.ShareMenuDialog;
import cn.com.solmetra.android.widget.SinLoadingView;
import cn.com.solmetra.android.widget.SinPullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p/>
 * 描述：我的心情墙
 */
public class MyMoodWallActivity extends BaseActivity implements View.OnClickListener, MyMoodAdapter.MyLongClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

    /**
     * 表头
     */
    private View addhead;
    /**
     * 刷新
     */
    private boolean isRefresh;

    /**
     * 对象
     */
    private ArticleVo articleVo;

    /**
     * 引用
     */
    private BaseActivity superActivity;
    /**
     * Set in onCreate before InintView runs, because InintView inflates the header with it;
     * initMenu also inflates the share popup through it.
     */
    private LayoutInflater mInflater;
    /**
     * 分享菜单界面
     */
    private PopupWindow shareMenu;
    /**
     * Holds the ShareMenuDialog most recently shown by showShare; each call replaces it with a new
     * instance.
     */
    private DialogFragment shareDialog;
    /**
     * Pixel offsets that initMenu reads from the share_menu_xOff and share_menu_yOff dimension
     * resources.
     */
    private int shareXOff, shareYOff;
    private int xOff, yOff;

    // 分享按钮
    private Button share_pic;

    /**
     * Loading view made visible when a fetch is launched and handed the row list after each page
     * arrives.
     */
    private SinLoadingView sinDataLoading;
    /**
     * Pull-to-refresh list whose page number sets the fromNum request offset and decides whether a
     * fetch reply redraws the header (page 0) or only appends rows.
     */
    private SinPullToRefreshListView sinPullTRlistView;
    /**
     * 心情墙头部2：今日心情
     */
    private LinearLayout wall_head2_haizi1, wall_head2_haizi2, wall_head2_haizi3, wall_head2;
    // 今日心情图片
    private ImageView wall_head2_todaypic;
    // 心情框颜色
    private ImageView wall_head2_todayxinqingpic;
    // 1
    private ImageView wall_head2_haizi1_pic;
    // 心情框颜色
    private ImageView wall_head2_haizi1_picxinqing;
    // 2
    private ImageView wall_head2_haizi2_pic;
    // 心情框颜色
    private ImageView wall_head2_haizi2_picxinqing;

    // 3
    private ImageView wall_head2_haizi3_pic;
    // 心情框颜色
    private ImageView wall_head2_haizi3_picxinqing;
    // 今日心情内容
    private TextView wall_head2_todaytx;
    /**
     * Date labels under the three small tiles; each one shows characters 6 to 9 of its record's
     * create date.
     */
    private TextView wall_head2_haizi1_tx, wall_head2_haizi2_tx, wall_head2_haizi3_tx;

    // 分享，删除
    private Button moodwall_set_fenxiang, moodwall_set_delete, moodwall_set_queding,
            moodwall_set_quxiao;

    // 后退按钮
    private Button xinqing_wall_back;

    /**
     * Records of the current reply that go into the list: on page 0 only those after the header's
     * four, on later pages the whole page. Refresh, load more and a successful delete all clear it
     * before fetching, so it never holds more than one reply.
     */
    private List<MyMoodVo> myMoodVos = new ArrayList<MyMoodVo>();

    /**
     * Rows for the adapter, three records per row, built by initData. The adapter is constructed
     * on this same list object, so it is changed in place and never replaced; rows from later
     * pages are appended after earlier ones.
     */
    private List<List<MyMoodVo>> mDataList = new ArrayList<List<MyMoodVo>>();

    /**
     * Created by the first fetch reply with result 1, even when that reply is empty; later replies
     * only reset its long-click listener and notify it.
     */
    private MyMoodAdapter myMoodAdapter;


    /**
     * 最多的心情
     */
    private int touxiangkuang = 0;

    /**
     * 图片地址
     */
    private String tupiandizhi;

    /**
     * 心情Id
     */
    private int userIRStatusId = -1;

    private MyMoodVo myMoodVo;

    /**
     * 用户Id
     */
    private String uid;
    // 分享菜单项
    private TextView sendFriendTxt, sendSmsTxt, sendQqTxt, sendWeixinTxt;

    /**
     * Single listener shared by both network tasks. lauchNewHttpTask fills the request parameters
     * and starts an HttpDataNewTask built with this listener. onPreExecute, onTaskComplete and
     * onOAException open and close the progress dialog around each request. Task 2001 fetches a
     * page of mood records and task 2002 deletes the record held in userIRStatusId.
     */
    private AsyncTaskCompleteNewListerner<String> asyncTaskCompleteListerner = new AsyncTaskCompleteNewListerner<String>() {
        // Shared by every header tile's tap handler; each tap overwrites it with a new Intent
        // before starting the activity.
        Intent intent = null;

        @Override
        public void onTaskComplete(int asyncTaskId, Map<String, Object> param, String result) {
            // A null or empty reply skips all parsing and shows the failure toast. closeDialog at
            // the end runs on every path, including after a caught exception.
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Any parse error or runtime exception below, such as an index error from a
                    // short date string, jumps to the catch at the end, so the rest of this reply
                    // is not processed.
                    JSONObject json = new JSONObject(result);
                    Gson gson = new Gson();
                    // Decides whether the list footer is shown; it stays false unless this reply
                    // holds between 1 and 10 records.
                    boolean isFoot = false;
                    /**
                     * 删除成功返回：result => 1
                     */
                    if (asyncTaskId == 2002) {
                        // A delete reply with result 1 empties both lists, marks a refresh and
                        // fetches again with task 2001; that reply then rebuilds the header and
                        // the rows. Any other result leaves the screen as it is.
                        if (json != null && json.optInt("result") == 1) {

                            myMoodVos.clear();
                            mDataList.clear();
                            isRefresh = true;

                            // Because isRefresh is now true, the fetch reply will call
                            // onRefreshComplete on the list and reset the flag.
                            inintDate();
                        }

                    }

                    /**
                     * 获取所有用户心情数据
                     */
                    if (json != null && json.optInt("result") == 1) {
                        // Both task ids reach this test when result is 1, but only 2001 does any
                        // work inside it, so a successful delete reply passes through unchanged.
                        if (asyncTaskId == 2001) {

                            // The array is read back as JSON text and parsed by Gson. The
                            // anonymous TypeToken subclass carries the List<MyMoodVo> element
                            // type, which a plain class literal cannot express.
                            String listhappylist = json.optString("userIRStatus");

                            List<MyMoodVo> temp = gson.fromJson(listhappylist,
                                    new TypeToken<List<MyMoodVo>>() {
                                    }.getType());

                            // The first four records fill the header: record 0 goes to the large
                            // today slot and records 1 to 3 to the three small slots. Only records
                            // from index 4 onward reach the list below. A later page leaves the
                            // header as it is, and its first four records go to the list too.
                            if (sinPullTRlistView.getPage() > 0) {
                                // Math.min covers pages shorter than four records. For example, a
                                // later page of 2 records adds both here, and the copy loop
                                // further down adds none because temp.size() - 4 is negative.
                                myMoodVos.addAll(temp.subList(0, Math.min(4, temp.size())));
                            } else if (temp.size() <= 4) {

                                // A first-page reply with no records empties the rows and hides
                                // the header. If the adapter does not exist yet, only the header
                                // is hidden here, and the adapter is created further down over an
                                // empty row list.
                                if (temp.size() == 0) {

                                    if (myMoodAdapter != null) {
                                        // The listener is set again before each notify, so long
                                        // presses on list rows keep reaching this activity's
                                        // myLongClickListener.
                                        myMoodAdapter.setMyLongClickListener(MyMoodWallActivity.this);

                                        mDataList.clear();
                                        myMoodAdapter.notifyDataSetChanged();
                                    }

                                    // GONE rather than INVISIBLE, so the empty header takes no
                                    // space at the top of the list.
                                    addhead.setVisibility(View.GONE);

                                } else {

                                    // Shown again in case an earlier empty reply hid it.
                                    addhead.setVisibility(View.VISIBLE);

                                    // The loop runs once per record, so with 2 records only the
                                    // today slot and slot 1 are redrawn. The small slots are hidden
                                    // first, so slots 2 and 3 stay hidden.
                                    wall_head2_haizi1.setVisibility(View.INVISIBLE);
                                    wall_head2_haizi2.setVisibility(View.INVISIBLE);
                                    wall_head2_haizi3.setVisibility(View.INVISIBLE);
                                    // The loop only picks which block runs. Each block reads its
                                    // record by a fixed index, which stays in range because slot
                                    // never exceeds temp.size() - 1.
                                    for (int slot = 0; slot < temp.size(); slot++) {

                                        if (slot == 0) {

                                            // The record's seven scores in the order angry, calm,
                                            // confused, disgust, happy, sad, surprised. This order
                                            // fixes the style ids 1 to 7 chosen below and the
                                            // bundle keys number1 to number7.
                                            float number1 = temp.get(0).getAngryS();
                                            float number2 = temp.get(0).getCalmS();
                                            float number3 = temp.get(0).getConfusedS();
                                            float number4 = temp.get(0).getDisgustS();
                                            float number5 = temp.get(0).getHappyS();
                                            float number6 = temp.get(0).getSadS();
                                            float number7 = temp.get(0).getSurprisedS();

                                            float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                            // The running maximum starts at 0, so only a positive
                                            // score can raise it. Example: scores 0.1, 0.6, 0.1,
                                            // 0, 0.2, 0, 0 end with number = 0.6.
                                            float number = 0;

                                            for (int i = 0; i < spo.length; i++) {

                                                Log.i("number0", "number0" + spo[i]);
                                                if (number < spo[i]) {
                                                    number = spo[i];
                                                }

                                                Log.i("number1", "number1" + number);
                                            }
                                            // Maps the maximum back to the first score equal to
                                            // it, so a tie goes to the earlier mood. If calm and
                                            // happy are both 0.4 and highest, calm wins and
                                            // touxiangkuang becomes 2. If no score equals number,
                                            // no branch matches and touxiangkuang keeps its
                                            // earlier value, because it is one field shared by all
                                            // tiles.
                                            if (number == number1) {

                                                touxiangkuang = 1;

                                            } else if (number == number2) {

                                                touxiangkuang = 2;

                                            } else if (number == number3) {

                                                touxiangkuang = 3;

                                            } else if (number == number4) {

                                                touxiangkuang = 4;

                                            } else if (number == number5) {

                                                touxiangkuang = 5;

                                            } else if (number == number6) {

                                                touxiangkuang = 6;

                                            } else if (number == number7) {

                                                touxiangkuang = 7;

                                            }
                                            // Sets the large tile's frame color and mood icon from
                                            // touxiangkuang; a value outside 1 to 7 leaves both
                                            // unchanged.
                                            showMoodStyle(touxiangkuang, wall_head2, wall_head2_todayxinqingpic);
                                            Log.i("number", "number" + number);

                                            // The large tile is made visible as soon as it is
                                            // styled; the small tiles become visible only after
                                            // their labels and listeners are set.
                                            wall_head2.setVisibility(View.VISIBLE);

                                            // A long press stores this record's id and picture
                                            // address, which the share and delete dialogs opened
                                            // by showShareDeleteDialog then use. Returning true consumes the press,
                                            // so the view does not also deliver the click on
                                            // release.
                                            wall_head2.setOnLongClickListener(new View.OnLongClickListener() {

                                                @Override
                                                public boolean onLongClick(View v) {

                                                    Log.i("你是个打SB", "大SB1");

                                                    // Reads from temp, the list captured when this reply
                                                    // was parsed, so the id and picture path are those
                                                    // of the record the tile showed when it was last
                                                    // drawn.
                                                    userIRStatusId = temp.get(0).getUserIRStatusId();
                                                    // The record's picture path is appended to a fixed
                                                    // server prefix. The same prefix is used for image
                                                    // loading here and in myLongClickListener, so
                                                    // sharing gets the address the tile displays.
                                                    tupiandizhi = "http://203.0.113.10/"
                                                            + temp.get(0).getPicPath();
                                                    Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                    showShareDeleteDialog();

                                                    return true;
                                                }
                                            });
                                            // A short tap opens MyMoodToday_BingFragement with
                                            // this record's seven scores. The anonymous listener
                                            // captures the local floats, so each tile keeps the
                                            // scores of the record it was built for, even after
                                            // later replies.
                                            wall_head2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                    bundle.putFloat("number1", number1);
                                                    bundle.putFloat("number2", number2);
                                                    bundle.putFloat("number3", number3);
                                                    bundle.putFloat("number4", number4);
                                                    bundle.putFloat("number5", number5);
                                                    bundle.putFloat("number6", number6);
                                                    bundle.putFloat("number7", number7);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);

                                                }
                                            });

                                            // Loads the record's picture into the large tile
                                            // through the image loader held by BaseApplication.
                                            BaseApplication.imageLoader.displayImage(
                                                    "http://203.0.113.10/" + temp.get(0).getPicPath(),
                                                    wall_head2_todaypic);

                                            // Shows the first ten characters of the create date. A
                                            // shorter date throws, and the outer catch stops the
                                            // rest of this reply.
                                            wall_head2_todaytx.setText(temp.get(0).getCreateDate()
                                                    .subSequence(0, 10));

                                        }

                                        // Slot 1 repeats the large tile's steps for record 1 on
                                        // the first small tile. Its label shows only four
                                        // characters of the date instead of ten.
                                        if (slot == 1) {

                                            // Scores read in the same mood order, so the id chosen
                                            // below refers to the same style table as for the
                                            // large tile.
                                            float number1 = temp.get(1).getAngryS();
                                            float number2 = temp.get(1).getCalmS();
                                            float number3 = temp.get(1).getConfusedS();
                                            float number4 = temp.get(1).getDisgustS();
                                            float number5 = temp.get(1).getHappyS();
                                            float number6 = temp.get(1).getSadS();
                                            float number7 = temp.get(1).getSurprisedS();

                                            float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                            // Same maximum search: the running value starts at 0
                                            // and rises only on a strictly larger score.
                                            float number = 0;

                                            for (int i = 0; i < spo.length; i++) {

                                                Log.i("number0", "number0" + spo[i]);
                                                if (number < spo[i]) {
                                                    number = spo[i];
                                                }

                                                Log.i("number1", "number1" + number);
                                            }
                                            // Ties again resolve to the earliest mood in the list;
                                            // with all seven scores equal and positive,
                                            // touxiangkuang becomes 1.
                                            if (number == number1) {

                                                touxiangkuang = 1;

                                            } else if (number == number2) {

                                                touxiangkuang = 2;

                                            } else if (number == number3) {

                                                touxiangkuang = 3;

                                            } else if (number == number4) {

                                                touxiangkuang = 4;

                                            } else if (number == number5) {

                                                touxiangkuang = 5;

                                            } else if (number == number6) {

                                                touxiangkuang = 6;

                                            } else if (number == number7) {

                                                touxiangkuang = 7;

                                            }
                                            // Styles small tile 1's frame and its mood-frame icon
                                            // with the id just computed.
                                            showMoodStyle(touxiangkuang, wall_head2_haizi1, wall_head2_haizi1_picxinqing);
                                            Log.i("number", "number" + number);
                                            // A long press on this tile selects record 1 for the
                                            // share and delete dialogs, in place of any earlier
                                            // selection.
                                            wall_head2_haizi1.setOnLongClickListener(new View.OnLongClickListener() {

                                                @Override
                                                public boolean onLongClick(View v) {

                                                    userIRStatusId = temp.get(1).getUserIRStatusId();
                                                    tupiandizhi = "http://203.0.113.10/"
                                                            + temp.get(1).getPicPath();
                                                    Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                    showShareDeleteDialog();
                                                    Log.i("你是个打SB", "大SB2");
                                                    return true;
                                                }
                                            });
                                            // Same tap behavior as the large tile, carrying record
                                            // 1's scores.
                                            wall_head2_haizi1.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                    bundle.putFloat("number1", number1);
                                                    bundle.putFloat("number2", number2);
                                                    bundle.putFloat("number3", number3);
                                                    bundle.putFloat("number4", number4);
                                                    bundle.putFloat("number5", number5);
                                                    bundle.putFloat("number6", number6);
                                                    bundle.putFloat("number7", number7);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            });

                                            // substring(6, 10) takes the four characters at
                                            // indices 6 to 9, so the date must be at least ten
                                            // characters long.
                                            wall_head2_haizi1_tx.setText(""
                                                    + (temp.get(1).getCreateDate().substring(6, 10)));
                                            // Undoes the INVISIBLE set before the loop, so only
                                            // tiles that received a record are shown.
                                            wall_head2_haizi1.setVisibility(View.VISIBLE);
                                            BaseApplication.imageLoader.displayImage(
                                                    "http://203.0.113.10/" + temp.get(1).getPicPath(),
                                                    wall_head2_haizi1_pic);

                                        }

                                        // Record 2 goes to small tile 2 with the same steps as
                                        // slot 1; this block runs only when at least three records
                                        // arrived.
                                        if (slot == 2) {

                                            float number1 = temp.get(2).getAngryS();
                                            float number2 = temp.get(2).getCalmS();
                                            float number3 = temp.get(2).getConfusedS();
                                            float number4 = temp.get(2).getDisgustS();
                                            float number5 = temp.get(2).getHappyS();
                                            float number6 = temp.get(2).getSadS();
                                            float number7 = temp.get(2).getSurprisedS();

                                            float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                            float number = 0;

                                            for (int i = 0; i < spo.length; i++) {

                                                Log.i("number0", "number0" + spo[i]);
                                                if (number < spo[i]) {
                                                    number = spo[i];
                                                }

                                                Log.i("number1", "number1" + number);
                                            }
                                            // Same first-match mapping from the maximum score to a
                                            // style id from 1 to 7.
                                            if (number == number1) {

                                                touxiangkuang = 1;

                                            } else if (number == number2) {

                                                touxiangkuang = 2;

                                            } else if (number == number3) {

                                                touxiangkuang = 3;

                                            } else if (number == number4) {

                                                touxiangkuang = 4;

                                            } else if (number == number5) {

                                                touxiangkuang = 5;

                                            } else if (number == number6) {

                                                touxiangkuang = 6;

                                            } else if (number == number7) {

                                                touxiangkuang = 7;

                                            }
                                            // Styles the second small tile's frame and mood-frame
                                            // icon.
                                            showMoodStyle(touxiangkuang, wall_head2_haizi2, wall_head2_haizi2_picxinqing);
                                            Log.i("number", "number" + number);
                                            // A long press here selects record 2; returning true
                                            // consumes the press.
                                            wall_head2_haizi2
                                                    .setOnLongClickListener(new View.OnLongClickListener() {

                                                        @Override
                                                        public boolean onLongClick(View v) {
                                                            userIRStatusId = temp.get(2).getUserIRStatusId();
                                                            tupiandizhi = "http://203.0.113.10/"
                                                                    + temp.get(2).getPicPath();
                                                            Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                            showShareDeleteDialog();
                                                            Log.i("你是个打SB", "大SB3");
                                                            return true;
                                                        }
                                                    });
                                            // The tap handler passes record 2's scores under the
                                            // same keys number1 to number7.
                                            wall_head2_haizi2.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                    bundle.putFloat("number1", number1);
                                                    bundle.putFloat("number2", number2);
                                                    bundle.putFloat("number3", number3);
                                                    bundle.putFloat("number4", number4);
                                                    bundle.putFloat("number5", number5);
                                                    bundle.putFloat("number6", number6);
                                                    bundle.putFloat("number7", number7);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            });
                                            // Four characters of record 2's create date, indices 6
                                            // to 9.
                                            wall_head2_haizi2_tx.setText(""
                                                    + (temp.get(2).getCreateDate().substring(6, 10)));
                                            wall_head2_haizi2.setVisibility(View.VISIBLE);
                                            BaseApplication.imageLoader.displayImage(
                                                    "http://203.0.113.10/" + temp.get(2).getPicPath(),
                                                    wall_head2_haizi2_pic);

                                        }

                                        // Record 3 goes to small tile 3. In this branch it runs
                                        // only when exactly four records arrived, because the loop
                                        // stops at temp.size() - 1.
                                        if (slot == 3) {

                                            float number1 = temp.get(3).getAngryS();
                                            float number2 = temp.get(3).getCalmS();
                                            float number3 = temp.get(3).getConfusedS();
                                            float number4 = temp.get(3).getDisgustS();
                                            float number5 = temp.get(3).getHappyS();
                                            float number6 = temp.get(3).getSadS();
                                            float number7 = temp.get(3).getSurprisedS();

                                            float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                            float number = 0;

                                            for (int i = 0; i < spo.length; i++) {

                                                Log.i("number0", "number0" + spo[i]);
                                                if (number < spo[i]) {
                                                    number = spo[i];
                                                }

                                                Log.i("number1", "number1" + number);
                                            }
                                            // Maps the fourth record's maximum score to its style
                                            // id the same way as for the other tiles.
                                            if (number == number1) {

                                                touxiangkuang = 1;

                                            } else if (number == number2) {

                                                touxiangkuang = 2;

                                            } else if (number == number3) {

                                                touxiangkuang = 3;

                                            } else if (number == number4) {

                                                touxiangkuang = 4;

                                            } else if (number == number5) {

                                                touxiangkuang = 5;

                                            } else if (number == number6) {

                                                touxiangkuang = 6;

                                            } else if (number == number7) {

                                                touxiangkuang = 7;

                                            }
                                            // Styles the third small tile; with touxiangkuang
                                            // outside 1 to 7 the tile keeps its previous look.
                                            showMoodStyle(touxiangkuang, wall_head2_haizi3, wall_head2_haizi3_picxinqing);
                                            Log.i("number", "number" + number);
                                            // A long press here selects record 3 for sharing or
                                            // deleting.
                                            wall_head2_haizi3
                                                    .setOnLongClickListener(new View.OnLongClickListener() {

                                                        @Override
                                                        public boolean onLongClick(View v) {
                                                            userIRStatusId = temp.get(3).getUserIRStatusId();
                                                            tupiandizhi = "http://203.0.113.10/"
                                                                    + temp.get(3).getPicPath();
                                                            Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                            showShareDeleteDialog();
                                                            Log.i("你是个打SB", "大SB4");
                                                            return true;
                                                        }
                                                    });
                                            wall_head2_haizi3.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Bundle bundle = new Bundle();
                                                    intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                    bundle.putFloat("number1", number1);
                                                    bundle.putFloat("number2", number2);
                                                    bundle.putFloat("number3", number3);
                                                    bundle.putFloat("number4", number4);
                                                    bundle.putFloat("number5", number5);
                                                    bundle.putFloat("number6", number6);
                                                    bundle.putFloat("number7", number7);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }
                                            });
                                            // Four characters of record 3's create date, as for
                                            // the other small tiles.
                                            wall_head2_haizi3_tx.setText(""
                                                    + (temp.get(3).getCreateDate().substring(6, 10)));
                                            wall_head2_haizi3.setVisibility(View.VISIBLE);

                                            BaseApplication.imageLoader.displayImage(
                                                    "http://203.0.113.10/" + temp.get(3).getPicPath(),
                                                    wall_head2_haizi3_pic);
                                        }

                                    }

                                }

                            } else {

                                // More than four records on the first page fill all four tiles.
                                // The small tiles are not hidden first here, but each block sets
                                // its tile VISIBLE, so all four end up shown.
                                addhead.setVisibility(View.VISIBLE);

                                // Exactly four passes, one per tile; temp holds at least five
                                // records in this branch, so indices 0 to 3 exist.
                                for (int slot = 0; slot < 4; slot++) {

                                    if (slot == 0) {

                                        // Same score read and maximum search as in the shorter
                                        // branch, for the record on the large tile.
                                        float number1 = temp.get(0).getAngryS();
                                        float number2 = temp.get(0).getCalmS();
                                        float number3 = temp.get(0).getConfusedS();
                                        float number4 = temp.get(0).getDisgustS();
                                        float number5 = temp.get(0).getHappyS();
                                        float number6 = temp.get(0).getSadS();
                                        float number7 = temp.get(0).getSurprisedS();

                                        float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                        float number = 0;

                                        for (int i = 0; i < spo.length; i++) {

                                            Log.i("number0", "number0" + spo[i]);
                                            if (number < spo[i]) {
                                                number = spo[i];
                                            }

                                            Log.i("number1", "number1" + number);
                                        }
                                        // Example: scores 0, 0, 0, 0, 0.9, 0.1, 0 give number 0.9,
                                        // which first equals number5, so touxiangkuang is 5 and
                                        // showMoodStyle applies its fifth style.
                                        if (number == number1) {

                                            touxiangkuang = 1;

                                        } else if (number == number2) {

                                            touxiangkuang = 2;

                                        } else if (number == number3) {

                                            touxiangkuang = 3;

                                        } else if (number == number4) {

                                            touxiangkuang = 4;

                                        } else if (number == number5) {

                                            touxiangkuang = 5;

                                        } else if (number == number6) {

                                            touxiangkuang = 6;

                                        } else if (number == number7) {

                                            touxiangkuang = 7;

                                        }
                                        // Styles the large tile; the id is the one computed just
                                        // above for record 0.
                                        showMoodStyle(touxiangkuang, wall_head2, wall_head2_todayxinqingpic);
                                        Log.i("number", "number" + number);
                                        Log.i("hehehehehe", "heheheheheh------" + temp.size());

                                        wall_head2.setVisibility(View.VISIBLE);
                                        // As in the shorter branch, a long press selects record 0
                                        // for the share and delete dialogs.
                                        wall_head2.setOnLongClickListener(new View.OnLongClickListener() {

                                            @Override
                                            public boolean onLongClick(View v) {

                                                userIRStatusId = temp.get(0).getUserIRStatusId();
                                                Log.i("你是个打SB", "大SB1------" + temp.size());
                                                tupiandizhi = "http://203.0.113.10/"
                                                        + temp.get(0).getPicPath();
                                                Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                showShareDeleteDialog();
                                                return true;
                                            }
                                        });
                                        // The tap handler carries record 0's seven scores to
                                        // MyMoodToday_BingFragement.
                                        wall_head2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                bundle.putFloat("number1", number1);
                                                bundle.putFloat("number2", number2);
                                                bundle.putFloat("number3", number3);
                                                bundle.putFloat("number4", number4);
                                                bundle.putFloat("number5", number5);
                                                bundle.putFloat("number6", number6);
                                                bundle.putFloat("number7", number7);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });

                                        BaseApplication.imageLoader.displayImage(
                                                "http://203.0.113.10/" + temp.get(0).getPicPath(),
                                                wall_head2_todaypic);

                                        // Same ten-character date cut as in the shorter branch.
                                        wall_head2_todaytx.setText(temp.get(0).getCreateDate()
                                                .subSequence(0, 10));

                                    }

                                    // Record 1 goes to small tile 1.
                                    if (slot == 1) {

                                        float number1 = temp.get(1).getAngryS();
                                        float number2 = temp.get(1).getCalmS();
                                        float number3 = temp.get(1).getConfusedS();
                                        float number4 = temp.get(1).getDisgustS();
                                        float number5 = temp.get(1).getHappyS();
                                        float number6 = temp.get(1).getSadS();
                                        float number7 = temp.get(1).getSurprisedS();

                                        float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                        float number = 0;

                                        for (int i = 0; i < spo.length; i++) {

                                            Log.i("number0", "number0" + spo[i]);
                                            if (number < spo[i]) {
                                                number = spo[i];
                                            }

                                            Log.i("number1", "number1" + number);
                                        }
                                        // First-match mapping, so a tie between two highest scores
                                        // picks the mood listed earlier.
                                        if (number == number1) {

                                            touxiangkuang = 1;

                                        } else if (number == number2) {

                                            touxiangkuang = 2;

                                        } else if (number == number3) {

                                            touxiangkuang = 3;

                                        } else if (number == number4) {

                                            touxiangkuang = 4;

                                        } else if (number == number5) {

                                            touxiangkuang = 5;

                                        } else if (number == number6) {

                                            touxiangkuang = 6;

                                        } else if (number == number7) {

                                            touxiangkuang = 7;

                                        }
                                        // Styles small tile 1 with record 1's id.
                                        showMoodStyle(touxiangkuang, wall_head2_haizi1, wall_head2_haizi1_picxinqing);
                                        Log.i("number", "number" + number);
                                        wall_head2_haizi1.setOnLongClickListener(new View.OnLongClickListener() {

                                            @Override
                                            public boolean onLongClick(View v) {

                                                userIRStatusId = temp.get(1).getUserIRStatusId();
                                                tupiandizhi = "http://203.0.113.10/"
                                                        + temp.get(1).getPicPath();
                                                Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                showShareDeleteDialog();
                                                Log.i("你是个打SB", "大SB2");
                                                return true;
                                            }
                                        });
                                        wall_head2_haizi1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                bundle.putFloat("number1", number1);
                                                bundle.putFloat("number2", number2);
                                                bundle.putFloat("number3", number3);
                                                bundle.putFloat("number4", number4);
                                                bundle.putFloat("number5", number5);
                                                bundle.putFloat("number6", number6);
                                                bundle.putFloat("number7", number7);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });

                                        // Four-character date label for small tile 1.
                                        wall_head2_haizi1_tx.setText(""
                                                + (temp.get(1).getCreateDate().substring(6, 10)));
                                        wall_head2_haizi1.setVisibility(View.VISIBLE);
                                        BaseApplication.imageLoader.displayImage(
                                                "http://203.0.113.10/" + temp.get(1).getPicPath(),
                                                wall_head2_haizi1_pic);

                                    }

                                    // Record 2 goes to small tile 2.
                                    if (slot == 2) {

                                        float number1 = temp.get(2).getAngryS();
                                        float number2 = temp.get(2).getCalmS();
                                        float number3 = temp.get(2).getConfusedS();
                                        float number4 = temp.get(2).getDisgustS();
                                        float number5 = temp.get(2).getHappyS();
                                        float number6 = temp.get(2).getSadS();
                                        float number7 = temp.get(2).getSurprisedS();

                                        float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                        float number = 0;

                                        for (int i = 0; i < spo.length; i++) {

                                            Log.i("number0", "number0" + spo[i]);
                                            if (number < spo[i]) {
                                                number = spo[i];
                                            }

                                            Log.i("number1", "number1" + number);
                                        }
                                        if (number == number1) {

                                            touxiangkuang = 1;

                                        } else if (number == number2) {

                                            touxiangkuang = 2;

                                        } else if (number == number3) {

                                            touxiangkuang = 3;

                                        } else if (number == number4) {

                                            touxiangkuang = 4;

                                        } else if (number == number5) {

                                            touxiangkuang = 5;

                                        } else if (number == number6) {

                                            touxiangkuang = 6;

                                        } else if (number == number7) {

                                            touxiangkuang = 7;

                                        }
                                        // Styles small tile 2 with record 2's id.
                                        showMoodStyle(touxiangkuang, wall_head2_haizi2, wall_head2_haizi2_picxinqing);
                                        Log.i("number", "number" + number);
                                        wall_head2_haizi2
                                                .setOnLongClickListener(new View.OnLongClickListener() {

                                                    @Override
                                                    public boolean onLongClick(View v) {
                                                        userIRStatusId = temp.get(2).getUserIRStatusId();
                                                        tupiandizhi = "http://203.0.113.10/"
                                                                + temp.get(2).getPicPath();
                                                        Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                        showShareDeleteDialog();
                                                        Log.i("你是个打SB", "大SB3");
                                                        return true;
                                                    }
                                                });
                                        wall_head2_haizi2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                bundle.putFloat("number1", number1);
                                                bundle.putFloat("number2", number2);
                                                bundle.putFloat("number3", number3);
                                                bundle.putFloat("number4", number4);
                                                bundle.putFloat("number5", number5);
                                                bundle.putFloat("number6", number6);
                                                bundle.putFloat("number7", number7);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                        // Four-character date label for small tile 2.
                                        wall_head2_haizi2_tx.setText(""
                                                + (temp.get(2).getCreateDate().substring(6, 10)));
                                        wall_head2_haizi2.setVisibility(View.VISIBLE);
                                        BaseApplication.imageLoader.displayImage(
                                                "http://203.0.113.10/" + temp.get(2).getPicPath(),
                                                wall_head2_haizi2_pic);

                                    }

                                    // Record 3 goes to small tile 3, the last header slot; records
                                    // from index 4 on go to the list below.
                                    if (slot == 3) {

                                        float number1 = temp.get(3).getAngryS();
                                        float number2 = temp.get(3).getCalmS();
                                        float number3 = temp.get(3).getConfusedS();
                                        float number4 = temp.get(3).getDisgustS();
                                        float number5 = temp.get(3).getHappyS();
                                        float number6 = temp.get(3).getSadS();
                                        float number7 = temp.get(3).getSurprisedS();

                                        float[] spo = {number1, number2, number3, number4, number5, number6, number7};
                                        float number = 0;

                                        for (int i = 0; i < spo.length; i++) {

                                            Log.i("number0", "number0" + spo[i]);
                                            if (number < spo[i]) {
                                                number = spo[i];
                                            }

                                            Log.i("number1", "number1" + number);
                                        }
                                        if (number == number1) {

                                            touxiangkuang = 1;

                                        } else if (number == number2) {

                                            touxiangkuang = 2;

                                        } else if (number == number3) {

                                            touxiangkuang = 3;

                                        } else if (number == number4) {

                                            touxiangkuang = 4;

                                        } else if (number == number5) {

                                            touxiangkuang = 5;

                                        } else if (number == number6) {

                                            touxiangkuang = 6;

                                        } else if (number == number7) {

                                            touxiangkuang = 7;

                                        }
                                        // Styles small tile 3 with record 3's id.
                                        showMoodStyle(touxiangkuang, wall_head2_haizi3, wall_head2_haizi3_picxinqing);
                                        Log.i("number", "number" + number);
                                        wall_head2_haizi3
                                                .setOnLongClickListener(new View.OnLongClickListener() {

                                                    @Override
                                                    public boolean onLongClick(View v) {
                                                        userIRStatusId = temp.get(3).getUserIRStatusId();
                                                        tupiandizhi = "http://203.0.113.10/"
                                                                + temp.get(3).getPicPath();
                                                        Log.e("wall_head2_todaypic", userIRStatusId + " " + tupiandizhi);

                                                        showShareDeleteDialog();
                                                        Log.i("你是个打SB", "大SB4");
                                                        return true;
                                                    }
                                                });
                                        wall_head2_haizi3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Bundle bundle = new Bundle();
                                                intent = new Intent(MyMoodWallActivity.this, MyMoodToday_BingFragement.class);

                                                bundle.putFloat("number1", number1);
                                                bundle.putFloat("number2", number2);
                                                bundle.putFloat("number3", number3);
                                                bundle.putFloat("number4", number4);
                                                bundle.putFloat("number5", number5);
                                                bundle.putFloat("number6", number6);
                                                bundle.putFloat("number7", number7);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            }
                                        });
                                        // Four-character date label for small tile 3.
                                        wall_head2_haizi3_tx.setText(""
                                                + (temp.get(3).getCreateDate().substring(6, 10)));
                                        wall_head2_haizi3.setVisibility(View.VISIBLE);

                                        BaseApplication.imageLoader.displayImage(
                                                "http://203.0.113.10/" + temp.get(3).getPicPath(),
                                                wall_head2_haizi3_pic);
                                    }

                                }

                            }

                            // Copies the records from index 4 on into myMoodVos. For example, 9
                            // records run i = 0 to 4 and add temp[4] to temp[8], while 4 or fewer
                            // records give a bound of zero or less and add none. On later pages
                            // the first four were already added above, so the whole page ends up
                            // in myMoodVos.
                            for (int i = 0; i < temp.size() - 4; i++) {

                                myMoodVos.add(temp.get(i + 4));

                            }

                            // initData appends myMoodVos to mDataList in rows of three, starting a
                            // new row.
                            initData(myMoodVos);
                            // isFoot ends true only for 1 to 10 records. For example, 7 records
                            // give true and 0 records give false, while 11 or more skip this block
                            // and stay false.
                            if (temp.size() < 11) {
                                isFoot = temp == null || temp.size() <= 0 ? false : true;
                            }
                            // The first reply builds the adapter on the shared mDataList and
                            // attaches the header view. addHeaderView runs only here, so the
                            // header is added once, and it comes before setAdapter, which older
                            // platform versions require.
                            if (myMoodAdapter == null) {

                                myMoodAdapter = new MyMoodAdapter(mDataList, MyMoodWallActivity.this);
                                myMoodAdapter.setMyLongClickListener(MyMoodWallActivity.this);
                                sinPullTRlistView.addHeaderView(addhead);
                                // The list view's own long-click listener only logs and returns
                                // false, so it does not consume the press.
                                sinPullTRlistView.setOnLongClickListener(OnLongClickListener);
                                sinPullTRlistView.setAdapter(myMoodAdapter);

                                Log.i("sxsbsd", "sxsbsd");
                            } else {

                                // Later replies rely on mDataList having been changed in place and
                                // only tell the adapter to redraw.
                                myMoodAdapter.setMyLongClickListener(MyMoodWallActivity.this);
                                myMoodAdapter.notifyDataSetChanged();
                            }

                            // Picks the loading view's onPost and setShowFooter pair when the page
                            // held 4 or more records, and the onPost1 and setShowFooter1 pair for
                            // 0 to 3.
                            if (temp.size() > 3) {

                                sinDataLoading.onPost(mDataList, sinPullTRlistView);
                                sinPullTRlistView.setShowFooter(isFoot);

                            } else {

                                sinDataLoading.onPost1(mDataList, sinPullTRlistView);
                                sinPullTRlistView.setShowFooter1(isFoot);
                            }

                            // Ends the pull-to-refresh animation only when this fetch came from a
                            // refresh or a delete, then clears the flag so a later load-more reply
                            // does not call it.
                            if (isRefresh) {

                                sinPullTRlistView.onRefreshComplete();
                                isRefresh = false;
                            }

                        }
                    }
                } catch (Exception e) {
                    // Errors are only printed; the user sees no message, and closeDialog still
                    // runs below.
                    e.printStackTrace();
                }

            } else {
                // Reached only for a null or empty reply, not for a reply whose result is not 1.
                Toast.makeText(MyMoodWallActivity.this, "获取失败！", Toast.LENGTH_LONG).show();
            }
            closeDialog();
        }

        @Override
        public void onPreExecute(int asyncTaskId, String url, Map<String, Object> param) {
            // Opens the progress dialog before the request starts; onTaskComplete and
            // onOAException both close it.
            showDialog();
        }

        @Override
        public void onOAException(int asyncTaskId, SinException e) {
            // Network or server error: shows the exception message, ends a pending refresh the
            // same way a success does, and closes the dialog. The lists stay as they were, except
            // where a refresh or delete had already cleared them.
            Toast.makeText(MyMoodWallActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            if (isRefresh) {
                sinPullTRlistView.onRefreshComplete();
                isRefresh = false;
            }
            closeDialog();
        }

        @Override
        public void lauchNewHttpTask(int asyncTaskId, String url, Map<String, Object> param) {

            // Callers in this class pass null, so a new map is created; a map passed in by a
            // caller would be filled in place.
            if (param == null) {
                param = new HashMap<String, Object>();
            }

            // 查询用户心情
            if (asyncTaskId == 2001) {

                // Fetch setup: shows the loading view, marks the list as loading and adds the
                // paging parameters.
                sinDataLoading.setVisibility(View.VISIBLE);

                sinPullTRlistView.setLoading();
                sinDataLoading.show(0);

                param.put("uid", uid);

                param.put("act", 1);

                // Pages are 365 records wide, so page 0 asks from 0 and page 2 from 730.
                // onLoadMore advances the page before this runs.
                param.put("fromNum", sinPullTRlistView.getPage() * 365);
                param.put("perPageNum", 365);

            }
            // 删除用户心情
            if (asyncTaskId == 2002) {

                // Delete sends the uid and the record id chosen by the latest long press; until a
                // long press happens, userIRStatusId is -1.
                param.put("uid", uid);

                param.put("userIRStatusId", userIRStatusId);

            }

            // DefMap is applied to the same map just before the map is handed to the task.
            BaseNetMap.DefMap(param);
            // The task is built with this listener, the parameters, the URL and the task id, and
            // started at once; the same task id comes back in the callbacks.
            HttpDataNewTask dataTask = new HttpDataNewTask(this, param, url, asyncTaskId,
                    MyMoodWallActivity.this);
            dataTask.execute();
        }

    };


    /**
     * 长按监听
     */
    private View.OnLongClickListener OnLongClickListener = new View.OnLongClickListener() {

        // Attached to the list view itself. Returning false leaves the long press unconsumed, so
        // it is passed on to other handling.
        @Override
        public boolean onLongClick(View v) {

            Log.i("dssa", "dassdsadsda");
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order matters: mInflater must exist before InintView inflates the header, and
        // initListView must find the list and loading view before inintDate launches a fetch that
        // uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinqing_wall);
        mInflater = LayoutInflater.from(this);
        InintView();
        initGuide();
        initListView();
        inintDate();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Umeng analytics pause and resume calls are paired across onPause and onResume so
        // that sessions are tracked.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the record lists and the adapter and clears the image loader's memory cache; any
        // exception here is swallowed. A fetch reply that arrives after this meets null lists
        // inside onTaskComplete's try block, where the exception is caught.
        try {
            myMoodVos = null;
            mDataList = null;
            sinPullTRlistView.setAdapter(null);
            myMoodAdapter = null;
            BaseApplication.imageLoader.clearMemoryCache();
        } catch (Exception e) {
        }
    }

    private void initGuide() {
        // The preference key is this class's name. The flag is written before the dialog is shown,
        // so the guide appears only on the first visit, even if the user closes it at once.
        boolean isGuide = PreferencesUtil.getBoolean(this, MyMoodWallActivity.class.getName(), false);
        if (!isGuide) {
            PreferencesUtil.setBoolean(this, MyMoodWallActivity.class.getName(), true);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Removing any fragment already tagged guide_dialog in the same transaction stops two
            // guide dialogs from stacking.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("guide_dialog");
            if (fragment != null) {
                ft.remove(fragment);
            }
            DialogFragment df = GuideDialogFragment.getInstance(R.layout.guide_click);
            df.show(ft, "guide_dialog");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returns false, so touches passed here are not consumed.
        return false;
    }

    /**
     * 加载数据
     */
    private void inintDate() {

        // uid is read again from preferences on every fetch; with nothing stored it is null and
        // goes into the request as null.
        uid = PreferencesUtil.getString(this, "uid", null);

        // Every fetch is task 2001 with no parameters of its own; lauchNewHttpTask adds the uid
        // and the paging values from the list's current page.
        asyncTaskCompleteListerner.lauchNewHttpTask(
                2001,
                "http://203.0.113.10/app_get_user_irstatus.jsp", null);
    }

    private void InintView() {

        share_pic = (Button) findViewById(R.id.shared_pic);
        // The share button's clicks go to onClick, which has no case for its id.
        share_pic.setOnClickListener(this);

        // Swaps the button's left icon on press and on release. Returning false leaves the event
        // unconsumed, so the click is still delivered.
        share_pic.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:


                        Drawable img = getResources().getDrawable(R.drawable.fengxiangs2);
                        // setCompoundDrawables draws the drawable within its own bounds, so the
                        // bounds are set to its minimum size first; with empty bounds nothing
                        // would be drawn.
                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                        share_pic.setCompoundDrawables(img, null, null, null);

                        break;

                    case MotionEvent.ACTION_UP:

                        Drawable img1 = getResources().getDrawable(R.drawable.fenxiangs1);
                        img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
                        share_pic.setCompoundDrawables(img1, null, null, null);

                        break;

                }

                return false;
            }
        });

        /**
         * 心情布局加载
         */

        addhead = mInflater.inflate(R.layout.xinqingwall_head2, null);
        // The header's child views are looked up in addhead, which is inflated without a parent
        // and joins the list as a header only when the first fetch reply creates the adapter.
        wall_head2 = (LinearLayout) addhead.findViewById(R.id.wall_head2sbsxsd);
        wall_head2_haizi1 = (LinearLayout) addhead.findViewById(R.id.wall_head2_haizi1);
        wall_head2_haizi2 = (LinearLayout) addhead.findViewById(R.id.wall_head2_haizi2);
        wall_head2_haizi3 = (LinearLayout) addhead.findViewById(R.id.wall_head2_haizi3);
        wall_head2_todaypic = (ImageView) addhead.findViewById(R.id.wall_head2_todaypic);
        wall_head2_todayxinqingpic = (ImageView) addhead
                .findViewById(R.id.wall_head2_todayxinqingpic);
        wall_head2_haizi1_pic = (ImageView) addhead.findViewById(R.id.wall_head2_haizi1_pics);
        wall_head2_haizi1_picxinqing = (ImageView) addhead
                .findViewById(R.id.wall_head2_haizi1_picxinqing);
        wall_head2_haizi2_pic = (ImageView) addhead.findViewById(R.id.wall_head2_haizi2_pic);
        wall_head2_haizi2_picxinqing = (ImageView) addhead
                .findViewById(R.id.wall_head2_haizi2_picxinqing);
        wall_head2_haizi3_pic = (ImageView) addhead.findViewById(R.id.wall_head2_haizi3_pic);
        wall_head2_haizi3_picxinqing = (ImageView) addhead
                .findViewById(R.id.wall_head2_haizi3_picxinqing);
        wall_head2_todaytx = (TextView) addhead.findViewById(R.id.wall_head2_todaytx);
        wall_head2_haizi1_tx = (TextView) addhead.findViewById(R.id.wall_head2_haizi1_tx);
        wall_head2_haizi2_tx = (TextView) addhead.findViewById(R.id.wall_head2_haizi2_tx);
        wall_head2_haizi3_tx = (TextView) addhead.findViewById(R.id.wall_head2_haizi3_tx);

        // 返回按钮
        xinqing_wall_back = (Button) findViewById(R.id.xinqing_wall_back);
        // The back button is wired to this activity's onClick, which ends the activity.
        xinqing_wall_back.setOnClickListener(this);

    }

    private void initListView() {

        sinDataLoading = (SinLoadingView) findViewById(R.id.wall_data_loading);

        sinPullTRlistView = (SinPullToRefreshListView) findViewById(R.id.wall_list);
        // The null divider and zero height remove the lines between rows.
        sinPullTRlistView.setDivider(null);
        sinPullTRlistView.setDividerHeight(0);
        sinPullTRlistView.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {

                // A pull refresh clears both the pending records and all rows, and sets isRefresh
                // so the fetch reply ends the refresh animation.
                myMoodVos.clear();
                mDataList.clear();

                isRefresh = true;
                inintDate();
            }

            @Override
            public void onLoadMore() {

                // Load more advances the page and clears only myMoodVos, so the new rows are
                // appended after the existing ones in mDataList. The header keeps the first
                // page's records.
                sinPullTRlistView.setPage(sinPullTRlistView.getPage() + 1);
                myMoodVos.clear();
                inintDate();
            }
        });
        // Page numbering starts at 0, which is the page that onTaskComplete treats as the first
        // one and uses to redraw the header.
        sinPullTRlistView.setFirstpage(0);// 起始页
        // Row taps go to onItemClick; records are acted on through long presses instead.
        sinPullTRlistView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only the back button's id has a case here, so clicks from any other view routed to this
        // method fall through.
        switch (v.getId()) {

            // 返回按钮
            case R.id.xinqing_wall_back:
                Log.i("sasaas", "sadas");
                finish();
                break;

        }
    }


    private void initMenu() {
        // Builds the share popup from the share_menu layout, routes its four items to this
        // activity's onClick, and reads the popup offsets from resources.
        View shareMenuView = mInflater.inflate(R.layout.share_menu, null);
        shareMenu = new PopupWindow(shareMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        sendSmsTxt = (TextView) shareMenuView.findViewById(R.id.send_sms);
        sendFriendTxt = (TextView) shareMenuView.findViewById(R.id.send_friend);
        sendQqTxt = (TextView) shareMenuView.findViewById(R.id.send_qq);
        sendWeixinTxt = (TextView) shareMenuView.findViewById(R.id.send_weixin);

        sendFriendTxt.setOnClickListener(this);
        sendSmsTxt.setOnClickListener(this);
        sendQqTxt.setOnClickListener(this);
        sendWeixinTxt.setOnClickListener(this);

        // Lets the popup receive touch events that land outside its window.
        shareMenu.setOutsideTouchable(true);

        shareXOff = getResources().getDimensionPixelOffset(R.dimen.share_menu_xOff);
        shareYOff = getResources().getDimensionPixelOffset(R.dimen.share_menu_yOff);
    }

    private void switchFragment(Fragment fragment) {

        // 切换详情页内容
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_container);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(f);
        ft.add(R.id.content_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Groups mData into rows of three and appends each new row to mDataList as soon as it is
     * created, so rows fill in place. A row starts at every index divisible by 3, including 0, so
     * each call opens a new row even if the last row in mDataList is short. Example: 7 records
     * give rows [0,1,2], [3,4,5], [6].
     */
    private List<List<MyMoodVo>> initData(List<MyMoodVo> mData) {
        List<MyMoodVo> data = new ArrayList<MyMoodVo>();
        List<List<MyMoodVo>> mDatas = new ArrayList<List<MyMoodVo>>();
        Log.i("mData.size()", "mData.size()" + mData.size());
        // With no records nothing is appended and mDataList is returned unchanged.
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (i % 3 == 0) {
                    data = new ArrayList<MyMoodVo>();
                    mDataList.add(data);
                }
                data.add(mData.get(i));
            }

            Log.i("mDataList", "" + mDataList.size());
            Log.i("mDataList", "" + mDataList.get(0));
        }
        return mDataList;
    }

    /**
     * Maps a mood id from 1 to 7, in the score order angry, calm, confused, disgust, happy, sad,
     * surprised, to one fixed frame color and icon drawable. Any other id, including the field's
     * starting value of 0, falls into the default case and leaves both views as they were.
     */
    private void showMoodStyle(int moodId, LinearLayout frame, ImageView moodIcon) {
        switch (moodId) {
            case 1:
                frame.setBackgroundColor(Color.parseColor("#FFFF3747"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing4));
                break;
            case 2:
                frame.setBackgroundColor(Color.parseColor("#FF27BAEE"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing2));
                break;
            case 3:
                frame.setBackgroundColor(Color.parseColor("#FF111112"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing6));
                break;
            case 4:
                frame.setBackgroundColor(Color.parseColor("#FF9D3890"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing3));
                break;
            case 5:
                frame.setBackgroundColor(Color.parseColor("#FFEE7420"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing5));
                break;
            case 6:
                frame.setBackgroundColor(Color.parseColor("#FFEEEEEC"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing7));
                break;
            case 7:
                frame.setBackgroundColor(Color.parseColor("#FFF5D126"));
                moodIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.xinqing1));
                break;
            default:
                break;
        }
    }

    /**
     * 分享与删除
     */
    private void showShareDeleteDialog() {

        // Builds a new chooser dialog from the moodwall_set layout on every call. Both buttons
        // start their next step and then dismiss it. The record acted on is whatever
        // userIRStatusId and tupiandizhi hold at that moment.
        View view = LayoutInflater.from(this).inflate(R.layout.moodwall_set, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);
        // 分享
        moodwall_set_fenxiang = (Button) view.findViewById(R.id.moodwall_set_fenxiang);
        moodwall_set_fenxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showShare reads tupiandizhi, which the long press that opened this dialog set.
                showShare();
                dialog.dismiss();
            }
        });

        // 删除
        moodwall_set_delete = (Button) view.findViewById(R.id.moodwall_set_delete);
        moodwall_set_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation step; the delete request is sent only when that step is
                // confirmed.
                showDeleteConfirmDialog();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * 删除
     */
    private void showDeleteConfirmDialog() {

        // A second dialog in the same style, built from the moodwall_sure layout, with confirm and
        // cancel buttons.
        View view = LayoutInflater.from(this).inflate(R.layout.moodwall_sure, null);
        final Dialog dialog = new Dialog(this, R.style.MyDialogStyle);

        moodwall_set_queding = (Button) view.findViewById(R.id.moodwall_set_queding);
        moodwall_set_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming sends task 2002 for the record in userIRStatusId. The toast is shown
                // as soon as the request starts, and the list reloads in onTaskComplete once the
                // reply reports result 1.
                asyncTaskCompleteListerner
                        .lauchNewHttpTask(
                                2002,
                                "http://203.0.113.10/app_del_userirstatus.jsp",
                                null);
                dialog.dismiss();
                Toast.makeText(MyMoodWallActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
            }
        });

        moodwall_set_quxiao = (Button) view.findViewById(R.id.moodwall_set_quxiao);
        moodwall_set_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the stored selection stays for the next long
                // press to overwrite.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();

    }

    private void showShare() {

        // Removes any fragment already tagged share_dialog in the same transaction, then shows a
        // new ShareMenuDialog whose arguments carry the picture address under the key tupiandizhi.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("share_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        shareDialog = new ShareMenuDialog();
        Bundle bundle = new Bundle();
        Log.e("MyMoodWallActivity----tupiandizhi---", tupiandizhi);
        bundle.putString("tupiandizhi", tupiandizhi);
        shareDialog.setArguments(bundle);
        shareDialog.show(ft, "share_dialog");
    }


    /**
     * Row taps are ignored; list records are chosen only through the adapter's long-press
     * callback.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * For list rows, the adapter passes the record's status id, which is stored as the record id
     * that a later delete sends.
     */
    @Override
    public void myLongClickListener(int statusId, String picUrl) {
        userIRStatusId = statusId;
        // The adapter's picture path gets the same server prefix as the header tiles, so sharing
        // from a row and from a tile builds the address the same way.
        tupiandizhi = "http://203.0.113.10/" + picUrl;
        showShareDeleteDialog();
    }
}
