package app.util

import java.lang.Boolean as JavaBoolean
import java.lang.Byte as JavaByte
import java.lang.Character as JavaCharacter
import java.lang.Double as JavaDouble
import java.lang.Float as JavaFloat
import java.lang.Integer as JavaInteger
import java.lang.Long as JavaLong
import java.lang.Short as JavaShort
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass

/**
 * Returns a Java [Class] instance corresponding to the given [KClass] instance.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.java: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass as Class<T>

/** Returns the Java [Class] for this [KClass], using the wrapper class in place of a primitive type. */
@Suppress("UNCHECKED_CAST")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() = (this as ClassBasedDeclarationContainer).jClass.takeIf { it.isPrimitive }?.let {
        // Maps a primitive class name to its boxed wrapper, for example "int" to Integer and
        // "void" to Void. A non-primitive class skips the lookup and falls through to this.java
        // unchanged.
        when (it.name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> Void::class.java
            else -> null
        }
    } as Class<T>? ?: this.java

/**
 * Returns a Kotlin class instance corresponding to the given Java [Class] instance.
 */
@Suppress("UNCHECKED_CAST")
public val <T : Any> Class<T>.kotlin: KClass<T>
    get() = Reflection.getOrCreateKotlinClass(this) as KClass<T>
