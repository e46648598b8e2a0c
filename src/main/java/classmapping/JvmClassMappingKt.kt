/*
 * Extension functions that convert between Kotlin `KClass` and Java `Class`. The `KClass` to
 * `Class` direction casts the receiver to `ClassBasedDeclarationContainer` and reads its `jClass`.
 * The reverse direction asks `Reflection` for the matching `KClass`. `getJavaObjectType` also
 * swaps primitive classes for their boxed wrapper classes.
 */
package classmapping

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * The cast throws `ClassCastException` when the receiver is a `KClass` that is not a
 * `ClassBasedDeclarationContainer`.
 */
public fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    @Suppress("UNCHECKED_CAST")
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

public fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    // A primitive is matched by its JVM name and replaced by its wrapper, so for `Int::class` the
    // name "int" yields `java.lang.Integer`. Non-primitive classes return unchanged.
    val result: Class<*> = (this as ClassBasedDeclarationContainer).jClass
    if (!result.isPrimitive) @Suppress("UNCHECKED_CAST") return result as Class<T>
    when (result.name) {
        "boolean" -> return Boolean::class.javaObjectType as Class<T>
        "char" -> return Char::class.javaObjectType as Class<T>
        "byte" -> return Byte::class.javaObjectType as Class<T>
        "short" -> return Short::class.javaObjectType as Class<T>
        "int" -> return Int::class.javaObjectType as Class<T>
        "float" -> return Float::class.javaObjectType as Class<T>
        "long" -> return Long::class.javaObjectType as Class<T>
        "double" -> return Double::class.javaObjectType as Class<T>
        "void" -> return Void::class.javaObjectType as Class<T>
        else -> return result as Class<T>
    }
}

public fun <T: Any> Class<T>.getKotlinClass(): KClass<T> {
    @Suppress("UNCHECKED_CAST")
    return Reflection.getOrCreateKotlinClass(this) as KClass<T>
}
