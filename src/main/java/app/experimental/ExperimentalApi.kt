package app.experimental

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.RequiresOptIn

/**
 *
 * 注解实验性的API
 * 其使用的地方需要通过OptIn进行显示使用注解
 *
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn(level = RequiresOptIn.Level.ERROR)
@SinceKotlin("1.3")
annotation class ExperimentalApi
