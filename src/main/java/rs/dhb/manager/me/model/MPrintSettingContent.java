/*
 * Wraps one print-setting item as a row of a sectioned list; its constructor builds a header row
 * from title text.
 */
package rs.dhb.manager.me.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * 打印设置中的一行：分组标题行或一个设置项
 */
public class MPrintSettingContent extends SectionEntity<MSettingResult.DataBean.PrintBean.SettingContentBean> {
    public MPrintSettingContent(boolean isHeader, String header) {
        super(isHeader, header);
    }
}
