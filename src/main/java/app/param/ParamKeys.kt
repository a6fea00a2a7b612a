package app.param

/**
 * Parameter key names.
 */
const val PARAM_SCENE = "scene"
const val PARAM_FOR_TYPE = "for_type"
const val PARAM_CUSTOMER_SORT = "customer_sort"
