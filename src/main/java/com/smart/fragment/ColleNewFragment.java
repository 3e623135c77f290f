/*
 * Lists saved news items, read as JSON files from the directory path, and lets the user select
 * items and delete their files. getData reads and parses every file on a worker thread and posts
 * the result to mHandler. On the main thread mHandler fills items_list, which both the fragment
 * and the adapter index by row position. A long press enters choose mode, which shows the
 * checkboxes and the remove bar. In that mode taps toggle items in selectlList, and the remove
 * button deletes the selected files after a confirmation. Loading runs only when isInit (set in
 * onCreate and onResume) and isCreate (set once the view exists) are both true.
 */
package com.smart.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.smart.activity.VodCollectionActivity;
import com.smart.adapter.base.AdapterBase;
import com.smart.app.MyApplication;
import com.smart.entity.News;
import com.smart.player.NewsPlayer;
import com.smart.tools.FileUtil;
import com.smart.tools.HLog;
import com.smart.tools.JSONUtil;
import com.smart.user.UserLogin;
import com.smart.zjk.R;
import com.smart.zjk.VoteActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColleNewFragment extends Fragment implements View.OnClickListener {
    protected View rootView;
    private TextView noDataTextView;
    protected ListView listview;
    /**
     * True while a reload is pending; getData clears it when a load starts.
     */
    private boolean isInit;
    /**
     * Becomes true at the end of onCreateView, so getData does nothing before the views exist.
     */
    private boolean isCreate = false;
    private Activity mActivity;
    /**
     * Shared with the adapter: getExView reads rows from this list by position, and its check maps
     * use the same positions.
     */
    private List<News> items_list = new ArrayList<News>();
    private VodCellecListViewAdapter vodNewsAdapter;
    /**
     * Directory holding one JSON file per saved item; set through SetInitPara or restored from
     * saved state.
     */
    private String path;
    private Button chooseAll, removeOk;
    private View listViewRemove;
    private TextView removeCount;
    /**
     * True while choose mode is on, that is, after a long press until startCancel runs.
     */
    private boolean isChoose = false;
    private boolean isChooseAll = false;
    /**
     * Items currently ticked; startRemove deletes exactly these.
     */
    private List<News> selectlList = new ArrayList<News>();
    /**
     * File name prefix; an item's file is named type followed by its id.
     */
    private String type;

    /**
     * Must be called before the first load; with a null path, new File(path) throws, and getData
     * reports the load as VOD_OTHER.
     */
    public void SetInitPara(String type, String path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        isInit = true;
        if (savedInstanceState != null) { // a restored page gets no SetInitPara call
            SetInitPara(savedInstanceState.getString("type"), savedInstanceState.getString("path"));
        }
    }

    /**
     * Stores type and path so that onCreate can restore them when the page is re-created.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
        outState.putString("path", path);
    }

    /**
     * The root view is inflated once and reused, but the adapter is rebuilt on every call over the
     * same items_list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mActivity = getActivity();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vod_colle_news_list, null);
            listview = (ListView) rootView.findViewById(R.id.vod_colle_new_list);
            listViewRemove = rootView.findViewById(R.id.listview_remove);
            noDataTextView = (TextView) rootView.findViewById(R.id.vod_colle_no_new_textview);
            chooseAll = (Button) rootView.findViewById(R.id.choose_all);
            removeOk = (Button) rootView.findViewById(R.id.remove_ok);
            removeCount = (TextView) rootView.findViewById(R.id.remove_count);
        }
        // A reused root view may still be attached to its old container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        chooseAll.setOnClickListener(this);
        removeOk.setOnClickListener(this);
        vodNewsAdapter = new VodCellecListViewAdapter(mActivity, items_list, removeCount);
        listview.setAdapter(vodNewsAdapter);
        // Fills the check maps for the current rows; getExView reads them for every row.
        vodNewsAdapter.initDate();
        isCreate = true;
        return rootView;
    }

    /**
     * Shows the host activity's progress dialog; does nothing once the fragment is detached.
     */
    private void ShowProgressDlg() {
        if (mActivity instanceof VodCollectionActivity) {
            ((VodCollectionActivity) mActivity).ShowProgressDialog();
        } else if (mActivity != null) { // the other version's collection screen
            ((com.smart.vod.VodCollectionActivity) mActivity).ShowProgressDialog();
        }
    }

    private void CancleProgressDlg() {
        if (mActivity instanceof VodCollectionActivity) {
            ((VodCollectionActivity) mActivity).CancleProgressDialog();
        } else if (mActivity != null) { // the other version's collection screen
            ((com.smart.vod.VodCollectionActivity) mActivity).CancleProgressDialog();
        }
    }

    /**
     * Each resume arms a reload, but the load runs only if this page is the visible one.
     */
    @Override
    public void onResume() {
        super.onResume();
        isInit = true;
        if (getUserVisibleHint()) {
            getData();
        }
    }

    /**
     * Becoming visible triggers a load, which is skipped until the view exists. Becoming hidden
     * while in choose mode leaves that mode and hides the remove bar.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData();
        } else {
            if (isChoose) {
                isChoose = false;
                hideListViewRemove();
                startCancel();
            }
        }
    }

    /**
     * isInit is cleared before the thread starts, so repeated calls cannot start a second load.
     */
    private void getData() {
        if (isInit && isCreate) {
            isInit = false;
            ShowProgressDlg();
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    try {
                        File dir = new File(path);
                        List<News> newss = new ArrayList<News>();
                        // A missing directory gives an empty list, which the handler shows as the
                        // no-data text.
                        if (dir.exists()) {
                            // list() returns null when path is not a directory; the loop then
                            // throws, and the failure is reported as VOD_OTHER.
                            String[] fileName = dir.list();
                            for (int i = 0; i < fileName.length; i++) {
                                News news = new News();
                                news = JSONUtil.praseNewsJson(FileUtil.getFileContent(path, fileName[i]));
                                // Files that do not parse are skipped; for example, 3 files with
                                // one unreadable give 2 items.
                                if (news != null) {
                                    newss.add(news);
                                }
                            }
                        }
                        msg.what = MsgWhat.VOD_INIT;
                        msg.obj = newss;
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = MsgWhat.VOD_OTHER;
                        msg.obj = e;
                    }
                    mHandler.sendMessage(msg);
                }
            }.start();
        }
    }

    /**
     * The Handler binds to the looper of the thread that constructs the fragment, and the load
     * results are handled there so they can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == MsgWhat.VOD_INIT) {
                    CancleProgressDlg();
                    @SuppressWarnings("unchecked")
                    List<News> news = (List<News>) msg.obj;
                    if (news != null) {
                        // A non-empty result replaces items_list and clears the adapter's own
                        // data. initDate then rebuilds the check maps before the rows are
                        // appended.
                        if (news.size() > 0) {
                            items_list.clear();
                            items_list.addAll(news);
                            if (vodNewsAdapter.getCount() > 0) {
                                vodNewsAdapter.clear();
                            }
                            vodNewsAdapter.initDate();
                            vodNewsAdapter.appendToList(items_list);

                        } else if (news.size() == 0) {
                            noDataTextView.setVisibility(View.VISIBLE);
                            listview.setVisibility(View.GONE);
                        }
                    }
                } else if (msg.what == MsgWhat.VOD_OTHER) {
                    CancleProgressDlg();
                }
            } catch (Exception e) {
                HLog.e(MyApplication.getApp().getTag(), e.getMessage());
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all:
                startChooseAll();
                break;
            case R.id.remove_ok:
                // Removal asks for confirmation first; only the positive button calls startRemove.
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("确定要移除吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startRemove();
                            }
                        }).setNegativeButton("否", null).show();
                break;
        }
    }

    /**
     * Each selected item is removed from items_list by equality, and its file path + separator +
     * type + id is deleted. For example, path "/c", type "news" and id 12 give "/c/news12".
     */
    private void startRemove() {
        if (selectlList.size() > 0) {
            for (int i = 0; i < selectlList.size(); i++) {
                items_list.remove(selectlList.get(i));
                News news = selectlList.get(i);
                FileUtil.removeFile(path + File.separator + type + news.getId());
            }
            selectlList.clear();
            // Once the last item is gone, choose mode ends and the no-data text replaces the list.
            if (!checkDataCount()) {
                vodNewsAdapter.clear();
                startCancel();
                noDataTextView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                // selectlList was just cleared, so the counter reads 0 here.
                removeCount.setText("已选择" + selectlList.size() + "项");
                vodNewsAdapter.clear();
                // 选中的项已移除，剩下的都未选
                for (int i = 0; i < items_list.size(); i++) {
                    vodNewsAdapter.ischeck.put(i, false);
                }
                vodNewsAdapter.appendToList(items_list);
            }
        } else {
            Toast.makeText(getActivity(), "没选择任何项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 检查数据数量
     */
    private boolean checkDataCount() {
        return items_list.size() > 0;
    }

    /**
     * Leaves choose mode. The label is reset only if everything was selected, and initDate then
     * hides and unchecks every box.
     */
    private void startCancel() {
        if (isChooseAll) {
            chooseAll.setText("全选");
            isChooseAll = !isChooseAll;
        }
        listViewRemove.setVisibility(View.GONE);
        isChoose = false;
        vodNewsAdapter.initDate();
    }

    /**
     * The label shows what the next tap does: "反选" while all items are selected, "全选" otherwise.
     * selectlList becomes either every item or empty.
     */
    private void startChooseAll() {
        chooseAll.setText(!isChooseAll ? "反选" : "全选");
        isChooseAll = !isChooseAll;
        selectlList.clear();
        if (isChooseAll) {
            selectlList.addAll(items_list);
        }
        vodNewsAdapter.initDate();
    }

    class VodCellecListViewAdapter extends AdapterBase<News> {
        /**
         * Images load with a placeholder, use rounded corners of radius 6, and are cached on disk
         * only.
         */
        private DisplayImageOptions type_normal_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_loading_normal).showImageOnFail(R.drawable.vod_default)
                .cacheInMemory(false).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6)).build();
        private LayoutInflater inflater;

        @SuppressLint("UseSparseArrays")
        public VodCellecListViewAdapter(Context context, List<News> list, TextView removeCount) {
            this.removeCount = removeCount;
            inflater = LayoutInflater.from(context);
            this.visiblecheck = new HashMap<Integer, Integer>();
            this.ischeck = new HashMap<Integer, Boolean>();
            appendToList(list);
        }

        private TextView removeCount;

        @Override
        protected View getExView(final int position, View convertView, ViewGroup parent) {
            // Row views are recycled, and their child views are looked up only once through the
            // ViewHolder tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.vod_coll_list_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.vod_image);
                holder.title = (TextView) convertView.findViewById(R.id.vod_title);
                holder.description = (TextView) convertView.findViewById(R.id.vod_description);
                holder.cBox = (CheckBox) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row comes from the fragment's items_list, not the adapter's own data, so both
            // must hold the same items in the same order.
            final News news = items_list.get(position);
            String strTitle = news.getTitle();
            String strDesription = news.getDescription();
            holder.title.setText(strTitle);
            holder.description.setText(strDesription);
            holder.cBox.setVisibility(visiblecheck.get(position));
            holder.cBox.setChecked(ischeck.get(position));
            // The selection counter is rewritten on every row bind, keeping it in step after data
            // changes.
            removeCount.setText("已选择" + selectlList.size() + "项");
            // The first image URL is shown if it is present and non-empty. Otherwise any pending
            // load on the recycled view is cancelled so that an old picture does not appear on
            // this row.
            if (news.getImageurls().size() > 0) {
                String strPicUrl = news.getImageurls().get(0);
                if (strPicUrl == null || strPicUrl.length() == 0) {
                    ImageLoader.getInstance().cancelDisplayTask(holder.img);
                    holder.img.setImageDrawable(null);
                    holder.img.setBackgroundResource(R.drawable.vod_default);
                } else {
                    ImageLoader.getInstance().displayImage(strPicUrl, holder.img, type_normal_options);
                }
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.img);
                holder.img.setImageDrawable(null);
                holder.img.setBackgroundResource(R.drawable.vod_default);
            }
            final ViewHolder holder1 = holder;
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In choose mode a tap toggles the box, its ischeck entry and the item's
                    // membership in selectlList, then updates the counter.
                    if (isChoose) {
                        if (holder1.cBox.isChecked()) {
                            holder1.cBox.setChecked(false);
                            ischeck.put(position, false);
                            selectlList.remove(getItem(position));
                        } else {
                            holder1.cBox.setChecked(true);
                            ischeck.put(position, true);
                            selectlList.add(getItem(position));
                        }
                        removeCount.setText("已选择" + selectlList.size() + "项");
                    } else {
                        if (news != null) {
                            // Outside choose mode the target depends on the flags, checked in this
                            // order: vote, then ifimglive, then ifhdlive, then a plain news page.
                            if (news.getIfVote() == 1) {


                                // Voting requires a logged-in user; otherwise the login screen
                                // opens.
                                if (MyApplication.getApp().getCurrentUser() == null) {
                                    Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();

                                    getActivity().startActivity(new Intent(getActivity(), UserLogin.class));
                                } else {
                                    Intent intent = new Intent(mActivity, VoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("SENDINT", news.getId());
                                    // The type is "news" when vodid is null, empty or the text
                                    // "null", and "live" otherwise.
                                    if (news.getVodid() == null || news.getVodid().isEmpty() || news.getVodid() == ""
                                            || "null".equals(news.getVodid())) {
                                        bundle.putString("SENDTEPY", "news");
                                    } else {
                                        bundle.putString("SENDTEPY", "live");
                                    }
                                    bundle.putInt("position", position);
                                    // The whole list and this row's position are passed along with
                                    // the item id.
                                    bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                            } else if (news.getIfimglive() == 1) {
                                Intent intent = new Intent(mActivity, NewsPlayer.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("SENDINT", news.getId());
                                if (news.getVodid() == null || news.getVodid().isEmpty() || news.getVodid() == ""
                                        || "null".equals(news.getVodid())) {
                                    bundle.putString("SENDTEPY", "news");
                                } else {
                                    bundle.putString("SENDTEPY", "live");
                                }
                                bundle.putString("livetype", "ifimglive");
                                // Image live items pass their jump URL as wapurl, and HD live
                                // items pass their iframe URL.
                                bundle.putString("wapurl", news.getJumpurl());
                                bundle.putInt("position", position);
                                bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else if (news.getIfhdlive() == 1) {
                                Intent intent = new Intent(mActivity, NewsPlayer.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("SENDINT", news.getId());
                                if (news.getVodid() == null || news.getVodid().isEmpty() || news.getVodid() == ""
                                        || "null".equals(news.getVodid())) {
                                    bundle.putString("SENDTEPY", "news");
                                } else {
                                    bundle.putString("SENDTEPY", "live");
                                }
                                bundle.putString("livetype", "ifhdlive");
                                bundle.putString("wapurl", news.getIframeurl());
                                bundle.putInt("position", position);
                                bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, NewsPlayer.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("SENDINT", news.getId());
                                if (news.getVodid() == null || news.getVodid().isEmpty() || news.getVodid() == ""
                                        || "null".equals(news.getVodid())) {
                                    bundle.putString("SENDTEPY", "news");
                                } else {
                                    bundle.putString("SENDTEPY", "live");
                                }
                                bundle.putInt("position", position);
                                bundle.putSerializable("SENDOBJECT", (Serializable) items_list);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(mActivity, "新闻内容不存在!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press enters choose mode only once; it clears any earlier selection
                    // and shows the checkboxes.
                    if (!isChoose) {
                        isChoose = true;
                        selectlList.clear();
                        listViewRemove.setVisibility(View.VISIBLE);
                        vodNewsAdapter.initDate();
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
            return convertView;
        }

        class ViewHolder {
            private ImageView img;
            private TextView title;
            private TextView description;
            private CheckBox cBox;
        }

        @Override
        protected void onReachBottom() {

        }

        /**
         * Row position mapped to the checkbox visibility constant.
         */
        public HashMap<Integer, Integer> visiblecheck;
        /**
         * Row position mapped to the checked state of that row's box.
         */
        public HashMap<Integer, Boolean> ischeck;

        // 初始化isCheck的数据
        public void initDate() {
            // In choose mode every box is visible and is checked only if isChooseAll. Otherwise
            // every box is unchecked and INVISIBLE, which keeps its layout space. The list is then
            // redrawn.
            if (isChoose) {
                for (int i = 0; i < items_list.size(); i++) {
                    ischeck.put(i, isChooseAll ? true : false);
                    visiblecheck.put(i, View.VISIBLE);
                }
            } else {
                for (int i = 0; i < items_list.size(); i++) {
                    ischeck.put(i, false);
                    visiblecheck.put(i, View.INVISIBLE);
                }
            }
            vodNewsAdapter.notifyDataSetChanged();
        }
    }

    private void hideListViewRemove() {
        if (listViewRemove.getVisibility() == View.VISIBLE) {
            listViewRemove.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true if choose mode was on and has now been left, and false if there was nothing to
     * cancel.
     */
    public boolean check() {
        if (isChoose) {
            startCancel();
        } else {
            return false;
        }
        return true;
    }
}
