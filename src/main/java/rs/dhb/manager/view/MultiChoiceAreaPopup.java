/*
 * Offers a three-level area picker as a popup with one list per level, and reports the chosen area
 * through a callback. setupLists fills the lists from the screening data, preselects the path held
 * in the comma-separated selectedIds, and attaches the click handlers. A click on a level either
 * opens the next level or, when there are no children, ends the pick through notifyResult, which
 * closes the popup. Each list is headed by an "all" entry carrying its parent's id ("0" at the
 * top), so picking it selects the parent. The handlers share firstPos, firstId, secondPos and
 * secondId as the current path.
 */
package rs.dhb.manager.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rs.push.R;
import com.rs.dhb.base.app.AppUtils;
import com.rs.dhb.base.callback.CodedCallback;

import java.util.ArrayList;
import java.util.List;

import collection.ListUtils;
import rs.dhb.manager.adapter.MMutilChoiseAdapter;
import rs.dhb.manager.custom.model.MCustomScreenningResult;
import util.StringUtils;

public class MultiChoiceAreaPopup extends PopupWindow {
    private CodedCallback callback;
    /**
     * These back the second and third adapters. They are cleared and refilled in place so that
     * adapters created over them show the new data after notifyDataSetChanged.
     */
    private List<MCustomScreenningResult.MSArea1> secondList = new ArrayList<>();
    private List<MCustomScreenningResult.MSArea1> thirdList = new ArrayList<>();
    ListView firstListView, secondListView, thirdListView;
    private BaseAdapter firstAdapter, secondAdapter, thirdAdapter;
    private MCustomScreenningResult.MScreenningData screenData;
    /**
     * Comma-separated ids of the chosen path, one to three entries, e.g. "11,1101". It is rebuilt
     * on each finished pick and returned with the result.
     */
    private String selectedIds;
    /**
     * Index and id of the chosen first- and second-level entries. Later handlers read them to look
     * up child lists and to build display names.
     */
    private int firstPos, secondPos;
    private String firstId, secondId;
    private int requestCode;

    public MultiChoiceAreaPopup(Activity context, MCustomScreenningResult.MScreenningData screenData, String selectedIds, CodedCallback padListener, int requestCode) {
        super(context);
        this.screenData = screenData;
        this.callback = padListener;
        this.selectedIds = selectedIds;
        this.requestCode = requestCode;
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_mutil_choise, null);
        firstListView = layout.findViewById(R.id.goods_cat1_lv1);
        secondListView = layout.findViewById(R.id.goods_cat1_lv2);
        thirdListView = layout.findViewById(R.id.goods_cat1_lv3);
        int windowsHeight = (int) (AppUtils.screenHeight - AppUtils.getStatusBarHeight(context)
                - context.getResources().getDimension(R.dimen.dimen_85_dip));
        int windowsWidth = AppUtils.screenWidth;
        this.setContentView(layout);
        setWidth(windowsWidth);
        setHeight(windowsHeight);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.text_black)));
        setFocusable(true);
        setOutsideTouchable(false);
        setAnimationStyle(R.anim.fragment_slide_right_in); // 设置pop的动画style
        setupLists(context);
    }

    /**
     * Does nothing without screen data. Otherwise it always builds the first list, builds the
     * deeper lists only as far as selectedIds reaches, and then installs the three click handlers.
     */
    private void setupLists(Context context) {
        if (null != screenData) {
            // No earlier choice, so only the top list is shown, with its head "all" entry using id
            // "0".
            if (StringUtils.isEmpty(selectedIds)) {
                firstAdapter = new MMutilChoiseAdapter(context, prependAllOption(screenData.getFirst_area(), "0"), 0);
                firstListView.setAdapter(firstAdapter);
            } else {
                // split drops trailing empty strings, so "11," yields one id and takes the one-id
                // branch.
                String[] ids = selectedIds.split(",");
                if (ids.length == 1) {
                    List<MCustomScreenningResult.MSArea1> list = prependAllOption(screenData.getFirst_area(), "0");
                    // firstPos indexes the list with the "all" head, so a match on the first real
                    // area gives 1, and an unmatched id leaves 0.
                    firstPos = selectById(list, ids[0]);
                    firstAdapter = new MMutilChoiseAdapter(context, list, 0);
                    firstListView.setAdapter(firstAdapter);
                    firstId = ids[0];
                } else if (ids.length == 2) {
                    firstId = ids[0];
                    secondId = ids[1];
                    List<MCustomScreenningResult.MSArea1> list = prependAllOption(screenData.getFirst_area(), "0");
                    firstPos = selectById(list, ids[0]);
                    firstAdapter = new MMutilChoiseAdapter(context, list, 0);
                    firstListView.setAdapter(firstAdapter);
                    secondList.clear();
                    List<MCustomScreenningResult.MSArea1> secondAreas = prependAllOption(screenData.getSecond_area().get(ids[0]), ids[0]);
                    secondPos = selectById(secondAreas, ids[1]);
                    secondList.addAll(secondAreas);
                    secondAdapter = new MMutilChoiseAdapter(context, secondList, 1);
                    secondListView.setAdapter(secondAdapter);
                } else {
                    firstId = ids[0];
                    secondId = ids[1];
                    List<MCustomScreenningResult.MSArea1> firstAreas = prependAllOption(screenData.getFirst_area(), "0");
                    firstPos = selectById(firstAreas, ids[0]);
                    firstAdapter = new MMutilChoiseAdapter(context, firstAreas, 0);
                    firstListView.setAdapter(firstAdapter);
                    List<MCustomScreenningResult.MSArea1> secondAreas = prependAllOption(screenData.getSecond_area().get(ids[0]), ids[0]);
                    secondPos = selectById(secondAreas, ids[1]);
                    secondList.clear();
                    secondList.addAll(secondAreas);
                    secondAdapter = new MMutilChoiseAdapter(context, secondList, 1);
                    secondListView.setAdapter(secondAdapter);
                    // The third-level map is keyed by the second-level id ids[1].
                    List<MCustomScreenningResult.MSArea1> thirdAreas = prependAllOption(screenData.getThird_area().get(ids[1]), ids[1]);
                    selectById(thirdAreas, ids[2]);
                    thirdList.clear();
                    thirdList.addAll(thirdAreas);
                    thirdAdapter = new MMutilChoiseAdapter(context, thirdList, 2);
                    thirdListView.setAdapter(thirdAdapter);
                }
            }
            firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // This reads the entry from screenData.getFirst_area() by adapter position, so
                    // that list must carry the same "all" head the adapter shows. prependAllOption
                    // inserts the head into the list it is given.
                    firstPos = position;
                    firstId = screenData.getFirst_area().get(position).getArea_id();
                    selectItem(screenData.getFirst_area(), position);
                    if (null != firstAdapter) {
                        firstAdapter.notifyDataSetChanged();
                    }
                    // A null or empty child list ends the pick here: the lower lists hide and the
                    // first-level name and pnum are reported. Picking the head entry looks up
                    // children under its id "0".
                    if (null == screenData.getSecond_area().get(firstId) || screenData.getSecond_area().get(firstId).size() == 0) {
                        secondListView.setVisibility(View.GONE);
                        thirdListView.setVisibility(View.GONE);
                        selectedIds = firstId;
                        notifyResult(firstId, screenData.getFirst_area().get(position).getArea_name(), screenData.getFirst_area().get(position).getArea_pnum());
                    } else {
                        // Refilling secondList in place keeps an existing adapter valid. The
                        // adapter is created here only when no preselection built it.
                        secondList.clear();
                        secondList.addAll(prependAllOption(screenData.getSecond_area().get(firstId), firstId));
                        secondListView.setVisibility(View.VISIBLE);
                        thirdListView.setVisibility(View.GONE);
                        if (null == secondAdapter) {
                            secondAdapter = new MMutilChoiseAdapter(context, secondList, 1);
                            secondListView.setAdapter(secondAdapter);
                        } else {
                            secondAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    secondPos = position;
                    // secondId is read from the map's list by position, so that list must line up
                    // with secondList, which was filled from the same prepended list.
                    secondId = screenData.getSecond_area().get(firstId).get(position).getArea_id();
                    selectItem(secondList, position);
                    if (null != secondAdapter) {
                        secondAdapter.notifyDataSetChanged();
                    }
                    if (null == screenData.getThird_area().get(secondId) || screenData.getThird_area().get(secondId).size() == 0) {
                        thirdListView.setVisibility(View.GONE);
                        selectedIds = firstId + "," + secondId;
                        // Position 0 is the "all" entry whose id is firstId, so secondId equals
                        // firstId and only the first-level name and pnum are reported. Otherwise
                        // the two names join with a space, e.g. "A B".
                        if (position == 0) {
                            notifyResult(secondId, screenData.getFirst_area().get(firstPos).getArea_name(), screenData.getFirst_area().get(firstPos).getArea_pnum());
                        } else {
                            notifyResult(secondId, screenData.getFirst_area().get(firstPos).getArea_name() + " " + screenData.getSecond_area().get(firstId).get(position).getArea_name(), screenData.getSecond_area().get(firstId).get(position).getArea_pnum());
                        }
                    } else {
                        thirdList.clear();
                        thirdList.addAll((prependAllOption(screenData.getThird_area().get(secondId), secondId)));
                        thirdListView.setVisibility(View.VISIBLE);
                        if (null == thirdAdapter) {
                            thirdAdapter = new MMutilChoiseAdapter(context, thirdList, 2);
                            thirdListView.setAdapter(thirdAdapter);
                        } else {
                            thirdAdapter.notifyDataSetChanged();
                        }
                    }

                }
            });
            thirdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The third level always ends the pick. The path takes the tapped id even for
                    // the "all" entry, whose id is secondId, giving e.g. "11,1101,1101".
                    selectItem(thirdList, position);
                    if (null != thirdAdapter) {
                        thirdAdapter.notifyDataSetChanged();
                    }
                    selectedIds = firstId + "," + secondId + "," + thirdList.get(position).getArea_id();
                    // For the "all" entry, the name and pnum come from the second level at
                    // secondPos. Otherwise all three names join with spaces.
                    if (position == 0) {
                        notifyResult(thirdList.get(position).getArea_id(),
                                screenData.getFirst_area().get(firstPos).getArea_name() + " " + screenData.getSecond_area().get(firstId).get(secondPos).getArea_name(),
                                screenData.getSecond_area().get(firstId).get(secondPos).getArea_pnum());
                    } else {
                        notifyResult(thirdList.get(position).getArea_id(),
                                screenData.getFirst_area().get(firstPos).getArea_name() + " " + screenData.getSecond_area().get(firstId).get(secondPos).getArea_name() + " " + thirdList.get(position).getArea_name(),
                                thirdList.get(position).getArea_pnum());
                    }
                }
            });
        }

    }

    /**
     * The payload is a four-string array (area id, display name, path ids, pnum) sent under
     * requestCode. Closing goes through the overridden dismiss, so the caller receives code 9000
     * right after the result.
     */
    private void notifyResult(String areaId, String areaName, String areaPnum) {
        callback.callBack(requestCode, new String[]{areaId, areaName, selectedIds, areaPnum});
        this.dismiss();
    }

    // Makes sure the list starts with an "all" entry that carries the given id.
    private List<MCustomScreenningResult.MSArea1> prependAllOption(List<MCustomScreenningResult.MSArea1> list, String id) {
        // A null list is replaced by a new one; otherwise the given list is changed in place and
        // returned. A head whose name is null or equals the localized "all" string counts as the
        // "all" entry and only has its id reset, so a repeat call adds no second head. For
        // example, [A, B] with id "11" becomes [all(11), A, B], and calling again keeps three
        // entries.
        if (ListUtils.isEmpty(list)) {
            if (null == list) {
                list = new ArrayList<>();
            }
            MCustomScreenningResult.MSArea1 area = new MCustomScreenningResult.MSArea1();
            area.setArea_name(AppUtils.appContext.getString(R.string.quanbu_jps));
            area.setChild(false);
            area.setSelected(true);
            area.setArea_id(id);
            list.add(0, area);
        } else {
            if (null != list.get(0).getArea_name() && (!list.get(0).getArea_name().equals(AppUtils.appContext.getString(R.string.quanbu_jps)))) {
                MCustomScreenningResult.MSArea1 area = new MCustomScreenningResult.MSArea1();
                area.setArea_name(AppUtils.appContext.getString(R.string.quanbu_jps));
                area.setChild(false);
                area.setSelected(true);
                area.setArea_id(id);
                list.add(0, area);
            } else {
                MCustomScreenningResult.MSArea1 all = list.get(0);
                all.setArea_id(id);
            }
        }
        return list;
    }

    /**
     * Marks entries whose id equals id as selected and clears the rest. It returns the last
     * matching index, or 0 when none matches, which is the head's index. Each entry needs a
     * non-null id because equals is called on it.
     */
    private int selectById(List<MCustomScreenningResult.MSArea1> list, String id) {
        int pos = 0;
        for (int i = 0; i < list.size(); i++) {
            MCustomScreenningResult.MSArea1 item = list.get(i);
            if (item.getArea_id().equals(id)) {
                item.setSelected(true);
                pos = i;
            } else {
                item.setSelected(false);
            }
        }
        return pos;
    }

    /**
     * Selects exactly the entry at pos, so an out-of-range pos clears every entry.
     */
    private void selectItem(List<MCustomScreenningResult.MSArea1> list, int pos) {
        for (int i = 0; i < list.size(); i++) {
            MCustomScreenningResult.MSArea1 item = list.get(i);
            if (i == pos) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }
        }
    }

    @Override
    public void dismiss() {
        // Each call to dismiss first sends code 9000 with null, including after a finished pick
        // and from toggle, so the caller can react to the popup closing.
        callback.callBack(9000, null);
        super.dismiss();
    }

    public void toggle(View view) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(view, 0, 0);
        } else {
            this.dismiss();
        }
    }

}
