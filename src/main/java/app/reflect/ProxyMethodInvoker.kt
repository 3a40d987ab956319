/*
 * Calls a default interface method on a dynamic proxy, where an ordinary reflective call would
 * re-enter the proxy's handler. The companion picks one implementation when the class loads. If
 * java.util.Optional exists, it uses a Lookup-based invoker that detects default methods and calls
 * them directly. Otherwise it uses a fallback that reports no default methods and throws if asked
 * to invoke. Callers should check isDefaultMethod first and call invokeSpecial only when it
 * returns true.
 */
package app.reflect

import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

abstract class ProxyMethodInvoker {
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    open fun invokeSpecial(method: Method, declaringClass: Class<*>, proxy: Any, args: Array<Any?>?): Any? {
        // The base and fallback versions always throw, so invokeSpecial here is only reached when
        // isDefaultMethod returned true.
        throw UnsupportedOperationException()
    }

    open fun isDefaultMethod(method: Method): Boolean {
        return false
    }

    class FallbackMethodInvoker : ProxyMethodInvoker()

    class LookupMethodInvoker : ProxyMethodInvoker() {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        override fun invokeSpecial(
            method: Method,
            declaringClass: Class<*>,
            proxy: Any,
            args: Array<Any?>?
        ): Any? {
            // A Lookup with full access to the declaring class is needed for unreflectSpecial
            val newCtor =
                MethodHandles.Lookup::class.java.getDeclaredConstructor(
                    Class::class.java,
                    Integer.TYPE
                )
            newCtor.isAccessible = true
            // The argument array is spread into separate arguments
            return newCtor.newInstance(*arrayOf<Any?>(declaringClass, -1))
                .unreflectSpecial(method, declaringClass)
                .bindTo(proxy)
                .invokeWithArguments(*(args ?: emptyArray<Any?>()))
        }

        override fun isDefaultMethod(method: Method): Boolean {
            return method.isDefault
        }
    }

    companion object {
        // java.util.Optional marks a Java 8 runtime, which has default methods
        @JvmField
        val instance: ProxyMethodInvoker = try {
            Class.forName("java.util.Optional")
            LookupMethodInvoker()
        } catch (e: ClassNotFoundException) {
            FallbackMethodInvoker()
        }
    }
}
