package classmapping

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Assumes every KClass passed in implements ClassBasedDeclarationContainer. Any other
 * implementation throws ClassCastException.
 */
public fun <T : Any> KClass<T>.getJavaClass(): Class<T> {
    @Suppress("UNCHECKED_CAST")
    return (this as ClassBasedDeclarationContainer).jClass as Class<T>
}

/**
 * Boxes primitive classes. For example, Int::class gives java.lang.Integer rather than int.
 * Non-primitive classes are returned unchanged.
 */
public fun <T : Any> KClass<T>.getJavaObjectType(): Class<T> {
    val result: Class<*> = (this as ClassBasedDeclarationContainer).jClass
    if (!result.isPrimitive) @Suppress("UNCHECKED_CAST") return result as Class<T>
    // Matches the lowercase primitive names, with "void" mapping to java.lang.Void.
    when (result.name) {
        "boolean" -> return java.lang.Boolean::class.java as Class<T>
        "char" -> return java.lang.Character::class.java as Class<T>
        "byte" -> return java.lang.Byte::class.java as Class<T>
        "short" -> return java.lang.Short::class.java as Class<T>
        "int" -> return java.lang.Integer::class.java as Class<T>
        "float" -> return java.lang.Float::class.java as Class<T>
        "long" -> return java.lang.Long::class.java as Class<T>
        "double" -> return java.lang.Double::class.java as Class<T>
        "void" -> return java.lang.Void::class.java as Class<T>
        else -> return result as Class<T>
    }
}

public fun <T: Any> Class<T>.getKotlinClass(): KClass<T> {
    @Suppress("UNCHECKED_CAST")
    return Reflection.b(this) as KClass<T>
}
