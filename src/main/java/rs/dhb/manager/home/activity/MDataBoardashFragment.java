/*
 * Shows a sales dashboard in which a strip of type tabs selects one of two views: a line chart
 * with a day/month/year table (order amount, client statistics, amount statistics, order count),
 * or a ranking (client, goods, area, staff) with a chart, a list and a summary bar. Tab taps, date
 * buttons and popup callbacks all lead to loadChartData or requestStatistics, which post to the
 * server with a request code. networkSuccess parses each response by that code and by
 * selectedType, caches chart data per period, and redraws through showOrderData or showRankData.
 * selectedType, periodType, selectedSelf and rankData are shared state: a tab click clears the
 * caches and the filter, and highlightTab must set selectedType before a period is chosen. Taps on
 * ranking rows and on the category button send follow-up requests that redraw the chart or open
 * filter pickers.
 */
package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.push.R;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.tools.net.ZenviDexNet;
import com.rs.dhb.view.DHBDownloadDialog;
import com.zenvidex.dhbplugin.file.FileHelper;
import com.zenvidex.dhbplugin.json.JsonUtil;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zenvidex.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import dhb.chart.view.DensityUtil;
import dhb.chart.view.LineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rs.dhb.manager.adapter.MClientRankAdapter;
import rs.dhb.manager.adapter.MHomeRankingAdapter;
import rs.dhb.manager.base.MFragmentContainerActivity;
import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.goods.activity.MCategoryActivity;
import rs.dhb.manager.home.model.OrderCountResult;
import rs.dhb.manager.home.model.OrderCountResult2;
import rs.dhb.manager.home.model.RankResult;
import rs.dhb.manager.view.HomeMenuPopup;
import rs.dhb.manager.view.MultiChoiceAreaPopup;

import network.NetworkCallback;
import network.NetworkCallbackHelper;

import util.StringUtils;

/**
 * Registered with ARouter under this path so it can be opened by route.
 */
@Route(path = "/m/report/sales/staff")
public class MDataBoardashFragment extends DHBFragment implements NetworkCallback {
    /**
     * Request code used when the goods-category picker is started for a result from the category
     * button.
     */
    private static final int REQUEST_CATEGORY = 107;
    /**
     * Chart-type codes. Each one is also the view id of its tab, so ClickHandler can switch on the
     * tapped tab's id. Codes 100–400 show a line chart plus a per-period table.
     */
    public static final int TYPE_ORDERS_AMOUNT = 100,  TYPE_CLIENT_STATISTICS = 200, TYPE_AMOUNT_STATISTICS = 300, TYPE_ORDERS_COUNT = 400;
    /**
     * Ranking-type codes. The test selectedType > 400 treats these four (500–800) as ranking
     * modes, which load through requestStatistics instead of loadChartData and hide the
     * day/month/year choice.
     */
    private static final int TYPE_CLIENT_RANKING = 500, TYPE_GOODS_RANKING = 600, TYPE_AREA_RANKING = 700, TYPE_STAFF_RANKING = 800;

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.tips1)
    TextView tips1V;
    @BindView(R.id.tips2)
    TextView tips2V;
    //切换图表类型
    @BindView(R.id.addv)
    ImageView addBtn;
    //类型tabs
    @BindView(R.id.scrollv)
    HorizontalScrollView addScrollV;
    @BindView(R.id.scroll_addv)
    LinearLayout scrollLayout;
    //左侧日期等列标题
    @BindView(R.id.l_date_t)
    TextView leftV;
    @BindView(R.id.l_value_t)
    TextView midV;
    @BindView(R.id.l_percent_t)
    TextView rightV;
    @BindView(R.id.categoryBtn)
    TextView categoryBtn;

    @BindView(R.id.coclor1)
    TextView color1V;
    @BindView(R.id.coclor2)
    TextView color2V;
    @BindView(R.id.color_tips_layout)
    LinearLayout tipsLayout;


    @BindView(R.id.scrv)
    ScrollView scrollView;

    //表格控件
    @BindView(R.id.chartLayout)
    RelativeLayout mChartLayout;

    @BindView(R.id.chart_sc_layout)
    HorizontalScrollView chartLayout;

    //日期选择布局
    @BindView(R.id.check_layout)
    RelativeLayout dateCheckLayout;
    @BindView(R.id.day_btn)
    Button dayBtn;
    @BindView(R.id.month_btn)
    Button monthBtn;
    @BindView(R.id.year_btn)
    Button yearBtn;

    //底部统计列表
    @BindView(R.id.list_bar_layout)
    LinearLayout listBarLayout;
    @BindView(R.id.pm_list)
    RealHeightListView listView;

    //底部排名总计条
    @BindView(R.id.rank_bar_layout)
    RelativeLayout rankBarLayout;
    @BindView(R.id.rank_num)
    TextView rankNumV;
    @BindView(R.id.rank_money)
    TextView rankValueV;
    @BindView(R.id.rank_value)
    TextView rankChangeV;


    /**
     * The line chart currently inside chartLayout. It is null until the first drawChart call, and
     * every call replaces it with a new instance.
     */
    private LineView chartView;

    // 筛选
    private MCustomScreenningResult.MScreenningData screeningData;
    //筛选框
    private MultiChoiceAreaPopup screeningPopup;
    /**
     * Unit string of the latest response, overwritten by every chart, ranking and detail response.
     */
    private String unit;


    /**
     * Colours for the first chart series, parallel to chartLineColorKeys: entry i is the colour
     * for key i, so both arrays must keep the same length and order. The -1 is the packed ARGB int
     * for opaque white.
     */
    private int[] lineColors = {Color.parseColor("#99ffffff"), Color.parseColor("#66ffffff"), -1, Color.parseColor("#0073e6"), Color.parseColor("#77ffffff"), Color.parseColor("#66ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};
    /**
     * Colours for the second series of the two-series statistics types, indexed like
     * chartLineColorKeys. fillChart gives any further series an empty colour map.
     */
    private int[] highlightLineColors = {Color.parseColor("#9900ffff"), Color.parseColor("#66ffffff"), Color.parseColor("#9900ffff"), Color.parseColor("#0073e6"), Color.parseColor("#7700ffff"), Color.parseColor("#66ffffff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff")};

    /**
     * Keys of the per-series colour map handed to LineView.setDataList.
     */
    private String[] chartLineColorKeys = {"lineColor", "bgLineColor", "dotColor", "dotInnerColor", "highLineColor", "xLineColor", "xLabelColor", "lableColor"};


    /**
     * Per-period cache for single-series responses (order amount, order count). Every tab click
     * clears it, so it only saves a request when the user switches between periods on the same
     * tab.
     */
    private OrderCountResult.OrderCountData dayData, monthData, yearData;
    /**
     * The same cache for two-series responses (client and amount statistics), whose picture list
     * holds series 0 and series 1.
     */
    private OrderCountResult2.OrderCountData2 dayData2, monthData2, yearData2;
    /**
     * Ranking from the last 1016 response. It is non-null only while a ranking tab has loaded
     * data, which is what lets list taps and 1017 responses act.
     */
    private RankResult.RankData rankData;
    /**
     * Id picked in the area popup, sent as value_id with ranking requests; reset to null on each
     * tab click.
     */
    private String selectedSelf;

    /**
     * Adapter of the ranking list, kept so showRankInfo can refresh the highlighted row.
     */
    private MClientRankAdapter clientRankAdapter;


    /**
     * Type code of the highlighted tab (one of 100–800). It drives the request action names, the
     * response parsing and the layout mode.
     */
    private int selectedType;
    /**
     * Type codes in the same order as allTabTitles, so index i from the menu popup maps title i to
     * code i. Indexes 4 and above are the rankings.
     */
    private int[] typeIds = {100, 200, 300, 400, 500, 600, 700, 800};
    /**
     * Maps each type code to the server action name sent as the "a" parameter; filled in
     * setupView.
     */
    private Map<Integer, String> typeNames = new HashMap<>();
    //时间类型
    private String periodKeys[] = {"day", "month", "year"};
    /**
     * Current period key. Only selectPeriod sets it, so it is null until the first date button
     * click.
     */
    private String periodType;
    /**
     * Titles of the four chart tabs built in setupView, in the order of codes 100–400.
     */
    private String[] basicTabTitles;


    /**
     * Position of the tab found or appended by ensureTab, read later by its delayed scroll.
     */
    private int tabIndex = 0;

    /**
     * Appends one tab per text to scrollLayout, giving the i-th text the view id ids[i], so ids
     * needs at least as many entries as texts. Each tab has weight 1, sits 20dp after the previous
     * one and sends taps to its own ClickHandler.
     */
    private void addTabViews(int[] ids, String... texts) {
        int i = 0;
        for (String text : texts) {
            TextView tv = new TextView(getActivity());
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_29_dip));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setId(ids[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMargins(DensityUtil.dip2px(getContext(), 20), 0, 0, 0);
            tv.setLayoutParams(params);
            tv.setOnClickListener(new ClickHandler());
            scrollLayout.addView(tv);
            ++i;
        }

    }

    /**
     * Looks up a tab by its title. tabIndex ends at the matching position or, when no title
     * matches, at the child count, which is exactly where the new tab is then appended.
     */
    private void ensureTab(int id, String text) {
        boolean exist = false;
        tabIndex=0;
        for (int j = 0; j < scrollLayout.getChildCount(); j++) {
            TextView child = (TextView) scrollLayout.getChildAt(j);
            if (child.getText().equals(text)) {
                exist = true;
                break;
            }
            ++tabIndex;
        }

        if (!exist) {
            addTabViews(new int[]{id}, text);
        }

        // Positions 0–3 hold the basic tabs. For any later tab the strip is scrolled after 100 ms
        // so the appended view is laid out first; for example, the first added ranking tab has
        // tabIndex 4 and scrolls to 4 × 160dip.
        if (tabIndex > 3) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    addScrollV.scrollTo((int) (tabIndex * getResources().getDimension(R.dimen.dimen_160_dip)), 0);
                }
            }, 100L);
        }
    }

    /**
     * Records the chosen type and restyles every tab: the matching id gets opaque white bold text,
     * all others semi-transparent plain text. It must run before selectPeriod, which reads
     * selectedType.
     */
    private void highlightTab(int id) {
        selectedType = id;

        for (int j = 0; j < scrollLayout.getChildCount(); j++) {
            TextView child = (TextView) scrollLayout.getChildAt(j);
            if (child.getId() == id) {
                child.setTextColor(Color.parseColor("#FFFFFF"));
                child.getPaint().setFakeBoldText(true);
            } else {
                child.setTextColor(Color.parseColor("#77FFFFFF"));
                child.getPaint().setFakeBoldText(false);
            }
        }
    }

    /**
     * Selects exactly one date button and sets periodType from it. Any id other than the day or
     * month button counts as year.
     */
    private void selectPeriod(int btnId) {

        dayBtn.setSelected(false);
        monthBtn.setSelected(false);
        yearBtn.setSelected(false);

        if (btnId == dayBtn.getId()) {
            dayBtn.setSelected(true);
            periodType = periodKeys[0];
        } else if (btnId == monthBtn.getId()) {
            monthBtn.setSelected(true);
            periodType = periodKeys[1];
        } else {
            yearBtn.setSelected(true);
            periodType = periodKeys[2];
        }

        // Ranking types (500–800) have no per-period data, so they reload the ranking with the
        // current area filter. Chart types go through the cache-aware loadChartData; for example,
        // type 300 with the month button calls loadChartData("month", "amountStatistics").
        if (selectedType > 400) {
            requestStatistics(typeNames.get(selectedType), selectedSelf);
        } else
            loadChartData(periodType, typeNames.get(selectedType));
    }

    public static MDataBoardashFragment newInstance() {

        return new MDataBoardashFragment();
    }

    /**
     * The scroll is posted with a 100 ms delay so the chart added to chartLayout right after this
     * call has been laid out before scrolling to its right end.
     */
    private void scrollChartToEnd(int nodeCount) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                chartLayout.fullScroll(View.FOCUS_RIGHT);
            }
        }, 100L);
    }

    /**
     * Maps each type to its action name, builds the four chart tabs, wires the clicks and gives
     * the list an empty view. basicTabTitles must be set before this runs.
     */
    private void setupView() {
        typeNames.put(TYPE_ORDERS_AMOUNT, "ordersAmount");
        typeNames.put(TYPE_CLIENT_STATISTICS, "clientStatistics");
        typeNames.put(TYPE_AMOUNT_STATISTICS, "amountStatistics");
        typeNames.put(TYPE_ORDERS_COUNT, "ordersCount");
        typeNames.put(TYPE_CLIENT_RANKING, "clientRanking");
        typeNames.put(TYPE_STAFF_RANKING, "staffRanking");
        typeNames.put(TYPE_AREA_RANKING, "areaRanking");
        typeNames.put(TYPE_GOODS_RANKING, "goodsRanking");

        addTabViews(new int[]{TYPE_ORDERS_AMOUNT, TYPE_CLIENT_STATISTICS, TYPE_AMOUNT_STATISTICS, TYPE_ORDERS_COUNT}, basicTabTitles);

        dayBtn.setOnClickListener(new ClickHandler());
        monthBtn.setOnClickListener(new ClickHandler());
        yearBtn.setOnClickListener(new ClickHandler());
        addBtn.setOnClickListener(new ClickHandler());
        categoryBtn.setOnClickListener(new ClickHandler());
        //列表
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null);
        // The empty view is added to the list's own parent and starts hidden; setEmptyView then
        // shows it whenever the adapter has no rows.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setEmptyView(emptyView);

        // Row taps only act in ranking modes, where rankData is set. Chart tabs leave rankData
        // null, so taps there are ignored. The position indexes rankData's show list, the same
        // list that showRankData binds.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (rankData != null && rankData.getShowData() != null) {
                    RankResult.RankInfo info = rankData.getShowData().get(position);
                    showRankInfo(info);

                    // The detail action name is picked per ranking type. The tapped row is
                    // summarised at once, and the 1017 response later redraws the chart for that
                    // row.
                    String picTypeName = null;
                    switch (selectedType) {
                        case TYPE_CLIENT_RANKING:  //客戶排名

                            picTypeName = "clientRankingPic";
                            break;
                        case TYPE_GOODS_RANKING:  //商品排名
                            picTypeName = "goodsRankingPic";

                            break;
                        case TYPE_AREA_RANKING: //地區排名
                            picTypeName = "areaRankingPic";

                            break;

                        case TYPE_STAFF_RANKING:  //业务员排名
                            picTypeName = "staffRankingPic";

                            break;


                    }

                    // Sends the row's value id and self value with request code 1017.
                    requestRankDetail(picTypeName, info.getValue_id(), info.getSelf());
                }
            }
        });
    }

    /**
     * With true, switches to chart mode: a 530dip chart, the date buttons and the table, with the
     * rank bar and category button hidden. With false, switches to ranking mode: a 390dip chart
     * and the rank summary bar, without date buttons. It reads selectedType, so highlightTab must
     * have run first.
     */
    private void setChartMode(boolean isShow) {

        if (isShow) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChartLayout.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.dimen_530_dip);
            mChartLayout.setLayoutParams(params);
            dateCheckLayout.setVisibility(View.VISIBLE);
            listBarLayout.setVisibility(View.VISIBLE);
            rankBarLayout.setVisibility(View.GONE);
            categoryBtn.setVisibility(View.GONE);

            int currentType = selectedType;
            // 指定类型显示图例
            if (currentType == TYPE_AMOUNT_STATISTICS || currentType == TYPE_CLIENT_STATISTICS) {
                color1V.setBackgroundColor(Color.parseColor("#ffffff"));
                tips1V.setTextColor(Color.parseColor("#ffffff"));
                color2V.setBackgroundColor(Color.parseColor("#00ffff"));

                tips2V.setTextColor(Color.parseColor("#00ffff"));
                tips1V.setText(getString(selectedType == TYPE_CLIENT_STATISTICS ? R.string.xiadankehu_qa4 : R.string.yiqueren_nqz));
                tips2V.setText(getString(selectedType == TYPE_CLIENT_STATISTICS ? R.string.weixiadan_p02 : R.string.daiqueren_xsf));
                tipsLayout.setVisibility(View.VISIBLE);
            } else
                tipsLayout.setVisibility(View.GONE);


        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChartLayout.getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.dimen_390_dip);
            mChartLayout.setLayoutParams(params);
            dateCheckLayout.setVisibility(View.GONE);
            listBarLayout.setVisibility(View.GONE);
            rankBarLayout.setVisibility(View.VISIBLE);

            int currentType = selectedType;

            // Only area and goods rankings can be filtered, so only they show the category button.
            if (currentType == TYPE_AREA_RANKING || currentType == TYPE_GOODS_RANKING)
                categoryBtn.setVisibility(View.VISIBLE);
            else
                categoryBtn.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the area choices for the filter popup. Every request in this class posts to
     * C.BaseUrl with c=HomeManager, a=action name and val=JSON of skey plus any extras. The
     * integer request code, 1005 here, is what networkSuccess switches on.
     */
    private void requestAreaRanking() {
        LoadingDialog.show(getActivity(), "加载中...");

        String url = C.BaseUrl;
        Map<String, String> paramsMap = new HashMap<String, String>();
        Map<String, String> valMap = new HashMap<String, String>();

        valMap.put("skey", AppUtils.extraStringTwo);

        paramsMap.put("c", "HomeManager");
        paramsMap.put("a", "areaRankingSel");
        paramsMap.put("val", JsonUtil.mapToJsonString(valMap));

        ZenviDexNet.doPostWithHandleError(this, url, 1005,
                paramsMap);
    }

    /**
     * Draws from the cache for period when it holds points, checking the single-series cache
     * before the two-series one. Otherwise it requests action type for that period with code 1015.
     * A single-series hit leaves lastListData null; a two-series hit fills both lists.
     */
    private void loadChartData(String period, String type) {
        List<OrderCountResult.OrderCountPoint> thisListData = null;
        List<OrderCountResult.OrderCountPoint> lastListData = null;
        List<OrderCountResult.OrderCountInfo> tableData = null;

        if (period.equals(periodKeys[0])) {
            if (dayData != null && dayData.getShowPicture().size() > 0) {
                thisListData = dayData.getShowPicture();
                tableData = dayData.getShowData();
                unit = dayData.getUnit();
            } else if (dayData2 != null && dayData2.getShowPicture() != null && dayData2.getShowPicture().get(0) != null && dayData2.getShowPicture().get(0).size() > 0) {
                thisListData = dayData2.getShowPicture().get(0);
                lastListData = dayData2.getShowPicture().get(1);
                tableData = dayData2.getShowData();
                unit = dayData2.getUnit();
            }
        } else if (period.equals(periodKeys[1])) {
            if (monthData != null && monthData.getShowPicture().size() > 0) {
                thisListData = monthData.getShowPicture();
                tableData = monthData.getShowData();
                unit = monthData.getUnit();
            } else if (monthData2 != null && monthData2.getShowPicture() != null && monthData2.getShowPicture().get(0) != null && monthData2.getShowPicture().get(0).size() > 0) {
                thisListData = monthData2.getShowPicture().get(0);
                lastListData = monthData2.getShowPicture().get(1);
                tableData = monthData2.getShowData();
                unit = monthData2.getUnit();
            }
        } else {
            if (yearData != null && yearData.getShowPicture().size() > 0) {
                thisListData = yearData.getShowPicture();
                tableData = yearData.getShowData();
                unit = yearData.getUnit();
            } else if (yearData2 != null && yearData2.getShowPicture() != null && yearData2.getShowPicture().get(0) != null && yearData2.getShowPicture().get(0).size() > 0) {
                thisListData = yearData2.getShowPicture().get(0);
                lastListData = yearData2.getShowPicture().get(1);
                tableData = yearData2.getShowData();
                unit = yearData2.getUnit();
            }
        }

        // lastListData is only set together with thisListData, so this is true exactly when no
        // cache matched. For example, switching day → month → day on one tab draws the second day
        // view from dayData without a request.
        if (thisListData == null && lastListData == null) {
            LoadingDialog.show(getActivity(), "加载中...");

            String url = C.BaseUrl;
            Map<String, String> paramsMap = new HashMap<String, String>();
            Map<String, String> valMap = new HashMap<String, String>();

            valMap.put("skey", AppUtils.extraStringTwo);
            // The period key is sent as "type". The response is stored under whatever periodType
            // is current when it arrives.
            valMap.put("type", period);


            paramsMap.put("c", "HomeManager");
            paramsMap.put("a", type);
            paramsMap.put("val", JsonUtil.mapToJsonString(valMap));

            ZenviDexNet.doPostWithHandleError(this, url, 1015,
                    paramsMap);
        } else {
            showOrderData(thisListData, lastListData, tableData);
        }
    }

    /**
     * Loads a ranking for action typeName with code 1016. value_id narrows it to the chosen area
     * or category; when value_id is null or empty it is omitted, giving the unfiltered ranking.
     */
    private void requestStatistics(String typeName, String value_id) {
        LoadingDialog.show(getActivity(), "加载中...");

        String url = C.BaseUrl;
        Map<String, String> paramsMap = new HashMap<String, String>();
        Map<String, String> valMap = new HashMap<String, String>();

        valMap.put("skey", AppUtils.extraStringTwo);

        if (!StringUtils.isEmpty(value_id))
            valMap.put("value_id", value_id);

        paramsMap.put("c", "HomeManager");
        paramsMap.put("a", typeName);
        paramsMap.put("val", JsonUtil.mapToJsonString(valMap));

        ZenviDexNet.doPostWithHandleError(this, url, 1016,
                paramsMap);
    }

    /**
     * Loads the chart for one ranking row with code 1017. value_id is always sent; self is sent
     * only when non-empty.
     */
    private void requestRankDetail(String type, String value_id, String self) {
        LoadingDialog.show(getActivity(), "加载中...");

        String url = C.BaseUrl;
        Map<String, String> paramsMap = new HashMap<String, String>();
        Map<String, String> valMap = new HashMap<String, String>();

        valMap.put("skey", AppUtils.extraStringTwo);
        valMap.put("value_id", value_id);

        if (!StringUtils.isEmpty(self))
            valMap.put("self", self);


        paramsMap.put("c", "HomeManager");
        paramsMap.put("a", type);
        paramsMap.put("val", JsonUtil.mapToJsonString(valMap));

        ZenviDexNet.doPostWithHandleError(this, url, 1017,
                paramsMap);
    }

    private void setCategoryLabel(String value) {
        categoryBtn.setText(value);
    }

    /**
     * Turns each non-null series into the three parallel lists that LineView.setDataList takes:
     * integer heights, popup strings and a colour map. Series 0 gets lineColors and series 1 gets
     * highlightLineColors.
     */
    private void fillChart(List<List<OrderCountResult.OrderCountPoint>> allListData, String unit, LineView chartView) {
        ArrayList<ArrayList<Integer>> dataList = new ArrayList<ArrayList<Integer>>();
        ArrayList<ArrayList<String>> popListData = new ArrayList<ArrayList<String>>();
        ArrayList<Map<String, Integer>> colorList = new ArrayList<Map<String, Integer>>();
        int colorIdx = 0;
        for (List<OrderCountResult.OrderCountPoint> thisListData : allListData) {
            if (thisListData == null)
                continue;

            ArrayList<Integer> dataListSingal = new ArrayList<Integer>();
            ArrayList<String> popListDataSingal = new ArrayList<String>();


            Map<String, Integer> colors = new HashMap<>();

            //color
            if (colorIdx == 0) {
                for (int i = 0; i < chartLineColorKeys.length; i++) {
                    colors.put(chartLineColorKeys[i], lineColors[i]);
                }

            } else if (colorIdx == 1) {
                for (int i = 0; i < chartLineColorKeys.length; i++) {
                    colors.put(chartLineColorKeys[i], highlightLineColors[i]);
                }
            }

            colorList.add(colors);

            for (OrderCountResult.OrderCountPoint point : thisListData) {
                // Y arrives as a string. It is parsed as a float and truncated for drawing, so
                // "12.9" plots at 12 while the popup keeps the text. A non-numeric Y throws
                // NumberFormatException.
                Float f = Float.valueOf(point.getY());
                dataListSingal.add(f.intValue());
                String yString = point.getY();
                // Money types (order amount, amount statistics and every ranking) show popups
                // rounded to two decimals. Counts (order count, client statistics) show the raw
                // text.
                if (selectedType == TYPE_ORDERS_AMOUNT || selectedType == TYPE_AMOUNT_STATISTICS || selectedType == TYPE_CLIENT_RANKING
                        || selectedType == TYPE_GOODS_RANKING || selectedType == TYPE_AREA_RANKING || selectedType == TYPE_STAFF_RANKING)
                    yString = StringUtils.formatDecimal(yString, 2);
                popListDataSingal.add(yString);
            }
            dataList.add(dataListSingal);
            popListData.add(popListDataSingal);

            ++colorIdx;
        }

        // Only the first series decides visibility: an empty first series hides the chart instead
        // of drawing an empty one. drawChart always passes a non-null first list, so index 0
        // exists.
        if (dataList.get(0).size() == 0 && popListData.get(0).size() == 0) {
            chartView.setVisibility(View.INVISIBLE);
        } else {
            chartView.setVisibility(View.VISIBLE);
            chartView.setDataList(dataList, popListData, colorList);
        }

    }

    /**
     * Sets the three column headers above the table.
     */
    private void setSummaryLabels(String status, String count, String subTitle) {
        leftV.setText(status);
        midV.setText(count);
        rightV.setText(subTitle);

    }

    /**
     * Fills the rank summary bar from info. With null info it blanks the bar and removes the icon.
     */
    private void showRankInfo(RankResult.RankInfo info) {
        if (info == null) {
            rankNumV.setText("");
            rankValueV.setText("");

            rankChangeV.setText("");
            rankChangeV.setCompoundDrawables(null, null, null, null);

        } else {
            rankNumV.setText(info.getRank_num());
            rankValueV.setText(info.getAmount());

            Drawable drawable = null;
            // The icon is chosen by whether the change text contains R.string.shangsheng_k0e, then
            // R.string.xiajiang_wfa, with a third icon otherwise.
            if (info.getChange().contains(getString(R.string.shangsheng_k0e)))
                drawable = getResources().getDrawable(R.drawable.up);
            else if (info.getChange().contains(getString(R.string.xiajiang_wfa)))
                drawable = getResources().getDrawable(R.drawable.down);
            else
                drawable = getResources().getDrawable(R.drawable.gg);

            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            rankChangeV.setCompoundDrawablePadding(15);
            rankChangeV.setCompoundDrawables(drawable, null, null, null);

            // Only the part of the change text after its first two characters is shown next to the
            // icon.
            rankChangeV.setText(info.getChange().substring(2));

            // Flags every row whose rank number string equals info's and unflags the rest, then
            // refreshes the list so the summarised row stays highlighted.
            if (rankData != null && clientRankAdapter != null) {
                for (RankResult.RankInfo tmpInfo : rankData.getShowData()) {
                    if (tmpInfo.getRank_num().equals(info.getRank_num())) {
                        tmpInfo.setShow(true);
                    } else
                        tmpInfo.setShow(false);
                }

                clientRankAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * The popup is built once, with the screening data and selectedSelf current at that moment,
     * and is reused afterwards, being toggled on rootView.
     */
    private void showScreeningPopup() {
        if (screeningPopup == null)

            screeningPopup = new MultiChoiceAreaPopup(getActivity(), screeningData, selectedSelf, screeningCallback, 1);

        screeningPopup.toggle(rootView);
    }

    /**
     * A null listData1 only hides the current chart. Otherwise the x labels come from listData1's
     * X values, and a new LineView replaces the old one.
     */
    private void drawChart(List<OrderCountResult.OrderCountPoint> listData1, List<OrderCountResult.OrderCountPoint> listData2) {
        if (listData1 == null) {
            if (chartView != null)
                chartView.setVisibility(View.INVISIBLE);

            return;
        }

        ArrayList<String> popList = new ArrayList<>();
        for (OrderCountResult.OrderCountPoint point : listData1) {
            popList.add(point.getX());
        }


        // chartLayout is a HorizontalScrollView, which accepts only one direct child, so the old
        // chart must be removed before the new one is added. The LineView width argument is a
        // sixth of the screen width for year charts and an eighth otherwise; on a 1080 px screen
        // that is 180 px or 135 px.
        if (chartView != null)
            chartLayout.removeView(chartView);

        //表格
        if (periodType.equals(periodKeys[2]))
            chartView = new LineView(getActivity(), AppUtils.screenWidth / 6);
        else
            chartView = new LineView(getActivity(), AppUtils.screenWidth / 8);


        // Frame layout params are used because HorizontalScrollView is a FrameLayout.
        FrameLayout.LayoutParams cLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);



        chartView.setLayoutParams(cLayoutParams);
        chartView.setBottomTextList(popList);
        chartView.setDrawDotLine(true);//是否显示虚线
        chartView.setShowPopup(3);


        // The list always has two entries, and the second may be null. fillChart skips null
        // entries, so ranking charts end with one series.
        List<List<OrderCountResult.OrderCountPoint>> allListData = new ArrayList<>();
        allListData.add(listData1);
        allListData.add(listData2);

        fillChart(allListData, "", chartView);

        // The scroll is scheduled before the view is added; its 100 ms delay lets the add and the
        // layout happen first.
        scrollChartToEnd(chartView.getWidth());

        chartLayout.addView(chartView);
    }

    /**
     * Sets the headers for chart types 100–400 and binds the table rows.
     */
    private void showOrderList(List<OrderCountResult.OrderCountInfo> tableData) {

        String firstV = null, averageV = null, countV = null;
        switch (selectedType) {
            case TYPE_ORDERS_AMOUNT:
                firstV = getString(R.string.riqi_kg3);
                averageV = getString(R.string.dingdanjine_c1j);
                countV = getString(R.string.yushangri_vmv);
                break;
            case TYPE_CLIENT_STATISTICS:
                firstV = getString(R.string.riqi_kg3);
                averageV = getString(R.string.xiadankehu_qa4);
                countV = getString(R.string.weixiadan_p02);
                break;
            case TYPE_AMOUNT_STATISTICS:
                firstV = getString(R.string.riqi_kg3);
                averageV = getString(R.string.yiqueren_nqz);
                countV = getString(R.string.daiqueren_xsf);
                break;
            case TYPE_ORDERS_COUNT:
                firstV = getString(R.string.riqi_kg3);
                averageV = getString(R.string.dingdanshu_aq4);
                countV = getString(R.string.yushangri_vmv);
                break;

            default:
                break;
        }

        String suffix = "";
        if (periodType.equals(periodKeys[0]))
            suffix = getString(R.string.ri_vue);
        else if (periodType.equals(periodKeys[1]))
            suffix = getString(R.string.yue_rha);
        else
            suffix = getString(R.string.nian_lwa);

        // The day word in the third header is swapped for the current period's word. For example,
        // with periodType "month" each R.string.ri_vue substring becomes R.string.yue_rha; with
        // "day" the header is unchanged.
        if (countV.contains(getString(R.string.ri_vue)))

            countV = countV.replace(getString(R.string.ri_vue), suffix);


        setSummaryLabels(firstV, averageV, countV);
        // A new adapter is created per call; selectedType tells it how to render the rows.
        MHomeRankingAdapter adapter = new MHomeRankingAdapter(tableData, selectedType);
        listView.setAdapter(adapter);
    }

    /**
     * setChartMode runs first because it resizes the chart area and shows the date bar before the
     * chart is drawn.
     */
    private void showOrderData(List<OrderCountResult.OrderCountPoint> listData, List<OrderCountResult.OrderCountPoint> listData2, List<OrderCountResult.OrderCountInfo> tableData) {
        setChartMode(true);
        drawChart(listData, listData2);
        showOrderList(tableData);

    }

    /**
     * With null data the chart is hidden, the list emptied and the summary bar cleared.
     */
    private void showRankData(List<OrderCountResult.OrderCountPoint> listData, List<RankResult.RankInfo> data) {
        setChartMode(false);
        drawChart(listData, null);

        bindRankList(data);
        // The first row is summarised at once; the 1016 handler has already flagged it as shown.
        showRankInfo(data != null ? data.get(0) : null);
    }

    /**
     * A null list becomes an empty one so the adapter always gets a list. The adapter mode is 1
     * for area, 2 for goods and 0 for client and staff rankings.
     */
    private void bindRankList(List<RankResult.RankInfo> data) {
        if (data == null)
            data = new ArrayList<>();

        int type = 0;
        if (selectedType == TYPE_AREA_RANKING)
            type = 1;
        else if (selectedType == TYPE_GOODS_RANKING)
            type = 2;

        clientRankAdapter = new MClientRankAdapter(data, type);
        listView.setAdapter(clientRankAdapter);

    }

    /**
     * Routes each response by request code. A response that fails to parse, or has null data,
     * changes nothing.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 1015: {
                // The 1015 format is chosen by selectedType when the response arrives. Order
                // amount and order count come as one line (OrderCountResult); client and amount
                // statistics come as two (OrderCountResult2).
                switch (selectedType) {
                    case TYPE_ORDERS_AMOUNT:
                    case TYPE_ORDERS_COUNT: {
                        OrderCountResult retData = JsonUtil.parseObject(result.toString(), OrderCountResult.class);
                        if (retData == null || retData.getData() == null) {
                            return;
                        }

                        // Cached under the current period so loadChartData can reuse it.
                        if (periodType.equals(periodKeys[0])) {
                            dayData = retData.getData();
                        } else if (periodType.equals(periodKeys[1])) {
                            monthData = retData.getData();
                        } else {
                            yearData = retData.getData();
                        }

                        unit = retData.getData().getUnit();

                        showOrderData(retData.getData().getShowPicture(), null, retData.getData().getShowData());
                    }
                    break;
                    case TYPE_CLIENT_STATISTICS:
                    case TYPE_AMOUNT_STATISTICS: {

                        OrderCountResult2 retData = JsonUtil.parseObject(result.toString(), OrderCountResult2.class);
                        if (retData == null || retData.getData() == null) {
                            return;
                        }


                        if (periodType.equals(periodKeys[0])) {
                            dayData2 = retData.getData();
                        } else if (periodType.equals(periodKeys[1])) {
                            monthData2 = retData.getData();
                        } else {
                            yearData2 = retData.getData();
                        }

                        unit = retData.getData().getUnit();

                        // get(0) and get(1) are read directly, so a two-series response needs at
                        // least two picture lists.
                        showOrderData(retData.getData().getShowPicture().get(0), retData.getData().getShowPicture().get(1), retData.getData().getShowData());
                    }
                    break;

                    default:
                        break;
                }

            }
            break;


            case 1016: {
                RankResult retData = JsonUtil.parseObject(result.toString(), RankResult.class);
                if (retData == null || retData.getData() == null) {

                    return;
                }

                // An empty ranking still switches to ranking mode, with a cleared list and a
                // hidden chart. rankData keeps its earlier value, which is null after a tab click.
                if (retData.getData().getShowData() == null || retData.getData().getShowData().size() == 0) {
                    showRankData(null, null);
                    return;
                }

                // The first row is flagged as shown before binding, matching the summary that
                // showRankData gives for data.get(0).
                retData.getData().getShowData().get(0).setShow(true);
                rankData = retData.getData();
                unit = retData.getData().getUnit();

                showRankData(retData.getData().getShowPicture(), retData.getData().getShowData());
            }
            break;

            case 1017: {
                RankResult retData = JsonUtil.parseObject(result.toString(), RankResult.class);
                if (retData == null || retData.getData() == null) {

                    return;
                }

                // This response only replaces the chart of the ranking already loaded. It is
                // requested from a list click, and a tab switch since then may have cleared rankData.
                if (rankData == null) {
                    return;
                }
                // The row's picture is stored in rankData, then drawn as a single series.
                rankData.setShowPicture(retData.getData().getShowPicture());
                unit = retData.getData().getUnit();

                drawChart(rankData.getShowPicture(), null);
            }
            break;

            case 1005: {
                // The choices are stored for reuse and the popup opens immediately, completing the
                // category-button tap that sent the request.
                MCustomScreenningResult result1Bean = JsonUtil.parseObject(result.toString(), MCustomScreenningResult.class);
                if (result1Bean == null || result1Bean.getData() == null)
                    break;


                screeningData = result1Bean.getData();

                showScreeningPopup();
            }
            break;

            default:
                break;
        }
    }


    /**
     * Left empty; errors that arrive through onRequestError go to NetworkCallbackHelper.
     */
    @Override
    public void networkFailure(int requestCode, Object errorMsg) {

    }

    @Override
    public void onRequestError(int fid, Object result, Exception e) {
        NetworkCallbackHelper.onRequestError(this, fid, result, e);
    }


    /**
     * Request code 291 installs the APK at DHBDownloadDialog.apkCacheDir + apkFileName.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 291: {

                FileHelper.installApk(DHBDownloadDialog.apkCacheDir + DHBDownloadDialog.apkFileName, getActivity());

            }
            break;

        }
    }

    /**
     * The titles are read from resources before setupView, which needs basicTabTitles. Clicking
     * the first tab starts the initial load: order amount for the day period, code 1015.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fgm_m_data_boardash,
                null);
        ButterKnife.bind(this, mView);

        basicTabTitles = new String[]{getString(R.string.dingdanjine_c1j), getString(R.string.kehutongji_fcn), getString(R.string.zijintongji_blf),
                getString(R.string.dingdanshu_aq4)};

        // Same order as typeIds, so a menu index picks a matching title and type code.
        allTabTitles = new String[]{getString(R.string.dingdanjine_c1j), getString(R.string.kehutongji_fcn), getString(R.string.zijintongji_blf),
                getString(R.string.dingdanshu_aq4), getString(R.string.kehupaiming_e7h), getString(R.string.shangpinpaiming_uhs), getString(R.string.diqupaiming_sny), getString(R.string.yewuyuan_qhe)};


        setupView();
        ((TextView) scrollLayout.getChildAt(0)).performClick();

        return mView;
    }

    @Override
    public void permissionDenied(JSONObject response, int requestCode, String code, String message) {
        NetworkCallbackHelper.permissionDenied(this, response, requestCode, code, message);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    }

    /**
     * When hidden, finishes whatever activity AppUtils.currentActivity refers to.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            if (AppUtils.currentActivity != null)
                AppUtils.currentActivity.finish();
        }
    }

    /**
     * Ends the page timing that onResume starts, under the same PAGE_NAME.
     */
    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    /**
     * Starts the page timing that onPause ends.
     */
    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(PAGE_NAME);
    }

    private static final String PAGE_NAME = "MDataBoardashFragment";

    private String[] allTabTitles;

    /**
     * Shared by HomeMenuPopup (type 0, whose result is a tab index) and MultiChoiceAreaPopup (type
     * 1, whose result is a String array).
     */
    private CodedCallback screeningCallback = new CodedCallback() {
        @Override
        public void callBack(int type, Object result) {
            switch (type) {
                case 0: {
                    //类型tab选择
                    int _index = Integer.parseInt(String.valueOf(result));

                    // Indexes 0–3 always exist as tabs; ranking indexes get their tab on first
                    // use. The tab is then found by title and clicked, which clears the caches and
                    // loads the day view. For example, index 6 finds or adds the tab with id 700.
                    if (_index >= 4) {

                        ensureTab(typeIds[_index], allTabTitles[_index]);
                    }

                    for (int j = 0; j < scrollLayout.getChildCount(); j++) {
                        TextView child = (TextView) scrollLayout.getChildAt(j);
                        if (child.getText().equals(allTabTitles[_index])) {
                            child.performClick();
                            break;
                        }
                    }

                }
                break;
                case 1: {
                    //类型项选择
                    String[] values = (String[]) result;
                    // values[3] is kept as the filter id and values[1] is shown on the button, so
                    // the array needs at least four entries.
                    selectedSelf = values[3];

                    setCategoryLabel(values[1]);

                    requestStatistics(typeNames.get(selectedType), selectedSelf);


                }
                break;

                default:
                    break;
            }
        }
    };


    /**
     * Applies a category choice to the current ranking. An empty or null choice shows the
     * R.string.quanbu_jps label and requests without value_id; otherwise values[0] is the label
     * and values[1] the id. Unlike the area popup, this id is not kept in selectedSelf.
     */
    public void onCategorySelected(String[] values) {
        if (values == null || values.length == 0 || values[0] == null) {

            setCategoryLabel(getString(R.string.quanbu_jps));

            requestStatistics(typeNames.get(selectedType), null);

        } else {

            setCategoryLabel(values[0]);
            requestStatistics(typeNames.get(selectedType), values[1]);
        }
    }


    /**
     * One handler serves the date buttons, the tabs (whose ids are type codes), the menu button
     * and the category button.
     */
    private class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.day_btn:
                case R.id.month_btn:
                case R.id.year_btn:
                    selectPeriod(v.getId());
                    break;
                case TYPE_ORDERS_AMOUNT:
                case TYPE_CLIENT_STATISTICS:
                case TYPE_AMOUNT_STATISTICS:
                case TYPE_ORDERS_COUNT:
                case TYPE_CLIENT_RANKING:
                case TYPE_GOODS_RANKING:
                case TYPE_AREA_RANKING:
                case TYPE_STAFF_RANKING: {
                    // On a tab click the caches, the ranking and the area filter are cleared
                    // before highlighting; the day button is then clicked, so each tab opens on
                    // the day period with fresh data.
                    dayData = monthData = yearData = null;
                    dayData2 = monthData2 = yearData2 = null;
                    rankData = null;
                    selectedSelf = null;

                    highlightTab(v.getId());
                    dayBtn.performClick();
                }
                break;


                case R.id.addv: {
                    HomeMenuPopup popup = new HomeMenuPopup(getActivity(), screeningCallback);
                    // The cast requires the host activity to be an MFragmentContainerActivity; the
                    // popup anchors to its nav bar.
                    popup.toggle(((MFragmentContainerActivity) getActivity()).navBar);
                }
                break;
                case R.id.categoryBtn: {

                    // For the area filter, the popup opens right away when the choices are loaded;
                    // otherwise they are requested first and the 1005 response opens it.
                    if (selectedType == TYPE_AREA_RANKING) {
                        // 区域排名
                        if (screeningData != null)
                            showScreeningPopup();
                        else
                            requestAreaRanking();
                    } else if (selectedType == TYPE_GOODS_RANKING) {
                        //大、小类
                        Intent intent = new Intent(getActivity(), MCategoryActivity.class);
                        // The goods category picker is started with the new-task flag and
                        // REQUEST_CATEGORY.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppUtils.startFragmentForResultWithAnim(intent,
                                MDataBoardashFragment.this, REQUEST_CATEGORY);
                    }
                }
                break;

                default:
                    break;
            }
        }
    }
}
