/*
 * Wraps three results of a template query: the default template, one page of templates, and the
 * active template id. That id is the same kind of value as the templateId taken by PrintApi's
 * templateQuery mutation. PrintTemplateModel is generic over datasources, so one shape serves
 * String content in lists and a TemplatePart of header, body and footer fields when editing.
 */
package com.rs.dhb.tools.okhttp.response

/**
 * 打印模板查询结果：默认模板、模板分页和当前使用的模板
 */
class PrintTemplateResponse {
    var defaultTemplate: PrintTemplateModel<String>? = null
    var templateList2: TemplatePage? = null
    var templateActivities: TemplateActivity? = null

    class TemplatePage {
        var page: Int? = null
        var pageSize: Int? = null
        var total: Int? = null
        var template: List<PrintTemplateModel<String>>? = null
    }

    class TemplateActivity {
        var templateId: Int? = null
    }

    /**
     * 一个模板；datasources 是模板内容（列表里为文字，编辑时为 TemplatePart）
     */
    class PrintTemplateModel<T> {
        var id: String? = null
        var name: String? = null
        var printObject: String? = null
        var device: String? = null
        var printNum: Int? = null
        var paperType: String? = null
        var datasources: T? = null
        var isDefault: Boolean = false
        var isSelected: Boolean = false
    }

    /**
     * 模板的表头、表体和表尾字段
     */
    class TemplatePart {
        var header: MutableList<TemplateField>? = null
        var body: MutableList<TemplateField>? = null
        var footer: MutableList<TemplateField>? = null
    }

    /**
     * Key, display name and value, plus flags that are nullable Booleans, so an absent flag reads
     * as null rather than false.
     */
    class TemplateField {
        var key: String? = null
        var name: String? = null
        var value: String? = null
        var select: Boolean? = null
        var disabled: Boolean? = null
        var move: Boolean? = null
        var editName: Boolean? = null
        var editValue: Boolean? = null
        var can_total: Boolean? = null
        var totals: Boolean? = null
    }
}
