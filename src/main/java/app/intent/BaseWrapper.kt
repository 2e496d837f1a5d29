/*
 * Wraps one mutable target object whose kind is fixed by the constructor used, and gives each kind
 * its own group of methods: an ad request builder, a singly linked node or listener list headed by
 * target, a bounded queue, a read-write lock, a Koin bean definition, a service host, a queued
 * task or a loader source. Every method casts target to the kind it expects, so calling a method
 * meant for another kind fails with ClassCastException. Subclasses supply the key handling,
 * dispatch, copy and dispose steps that the shared methods call, such as dispatchTo in
 * notifyListeners and copy at the end of addTestDevice.
 */
package app.intent

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.internal.ads.Oe
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.W_2

import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.locks.ReentrantReadWriteLock

import org.koin.core.error.InstanceCreationException
import org.koin.core.logger.Level

import adconfig.AdRequestData
import adlog.AdLog
import checks.Checks
import di.InstanceContext
import events.EventCallback
import futures.TaskFuture
import loaders.DelegatingLoader
import loaders.Loader
import loaders.LoaderFactory
import loaders.LoaderRegistry
import loaders.LoaderSource
import messaging.MessageBus
import nodes.ListenerNode
import nodes.Node
import params.ParameterHolder
import pooling.PooledKey
import resources.ResourceLoader

abstract class BaseWrapper : ServiceProvider, LoaderFactory {

    /**
     * Holds the state of this wrapper; for the list methods it is the head node, and replacing it
     * is how nodes are pushed or the head is removed.
     */
    @JvmField
    var target: Any? = null

    constructor(value: Any?) {
        target = value
    }

    /**
     * Any value other than 3, 4 or 7 builds an AdRequestData whose testDevices set already holds
     * one entry, which addTestDevice can later remove.
     */
    constructor(protected: Int) {
        when(protected) {
            3 -> {
                target = ReentrantReadWriteLock()
            }
            4 -> {
                target = QueuedTask(this, 20)
            }
            7 -> {
                // Capacity 20 matches the size limit that enqueueEvent enforces.
                target = ArrayDeque<Any>(20)
            }
            else -> {
                val requestData = AdRequestData()
                target = requestData
                (requestData.testDevices as HashSet<String>).add("B3EEABB8EE11C2BE770B684D95219ECB")
            }
        }
    }

    constructor(host: ServiceHost) {
        Checks.requireValue(host)
        this.target = host
    }

    @Throws(GeneralSecurityException::class)
    abstract fun validateKey(keyFormat: W_2)
    abstract fun getKeyType(): String
    @Throws(InvalidProtocolBufferException::class)
    abstract fun parseKey(byteString: ByteString): W_2
    abstract fun setup(context: InstanceContext)
    abstract fun extractKey(keyFormat: W_2): Any
    abstract fun resolve(context: InstanceContext): Any?

    constructor(beanDefinition: org.koin.core.definition.a_2) {
        this.target = beanDefinition
    }

    /**
     * Replaces the whole list: it clears first, then keeps only non-empty entries, so [a, "",
     * null] leaves just [a] and logs two warnings.
     */
    fun setNeighboringUrls(list: ArrayList<String?>) {
        val builder = (target as AdRequestData).neighboringContentUrls as ArrayList<String?>
        builder.clear()
        for (url in list) {
            if (TextUtils.isEmpty(url)) {
               AdLog.warn("neighboring content URL should not be null or empty")
            } else {
                builder.add(url)
            }
        }
    }

    /**
     * A comma only triggers a warning; the value is still stored, and a null value is stored as
     * well.
     */
    fun putParam(key: String, value: String?) {
        if (!TextUtils.isEmpty(value) && value!!.contains(",")) {
            val length = value.length
            AdLog.warn(StringBuilder(length + 108).append("Value ").append(value).append(" contains invalid character ',' (comma). The server will parse it as a list of comma-separated values.").toString())
        }
        ((target as AdRequestData).customTargeting as Bundle).putString(key, value)
    }

    /**
     * Checks run in order null, empty, length; a 512-character URL passes, while a 513-character
     * one fails the third check.
     */
    fun setContentUrl(url: String) {
        Checks.requireNotNull(url, "Content URL must be non-null.")
        Checks.requireNotEmpty(url, "Content URL must be non-empty.")
        Checks.requireArgument(
            url.length <= 512,
            "Content URL must not exceed %d in length.  Provided length was %d.",
            512,
            url.length
        )
        (target as AdRequestData).contentUrl = url
    }

    /**
     * Stores the bundle under the adapter class name in networkExtras; when the bundle's
     * "_emulatorLiveAds" flag is true, the preset test device entry is removed. The return value
     * is whatever the subclass copy produces.
     */
    fun addTestDevice(bundle: Bundle): BaseWrapper {
        val builder = (target as AdRequestData)
        (builder.networkExtras as Bundle).putBundle(AdMobAdapter::class.java.name, bundle)
        if (AdMobAdapter::class.java == AdMobAdapter::class.java &&
            bundle.getBoolean("_emulatorLiveAds")
        ) {
            (builder.testDevices as HashSet<String>).remove("B3EEABB8EE11C2BE770B684D95219ECB")
        }
        return copy()
    }

    abstract fun copy(): BaseWrapper

    fun destroyChild() {
        val component = (target as ServiceHost).component
        // The component is checked before release is called on it.
        ServiceHost.ensureInitialized(component)
        component.release()
    }

    /**
     * Pushes onto the front of the list; unlink runs first so a subclass can detach the node
     * before its next link is overwritten. A null node is ignored.
     */
    fun pushNode(node: Node?) {
        if (node == null) return
        unlink(node)
        node.next = target as Node?
        target = node
    }

    fun pushAll(first: Node?) {
        var node = first
        while (node != null) {
            // next is read before unlink and relinking, because relinking overwrites node.next;
            // pushing A->B->C onto head H yields C->B->A->H, reversing the chain.
            val next = node.next
            unlink(node)
            node.next = target as Node?
            target = node
            node = next
        }
    }

    /**
     * No-op by default; pushNode and pushAll call it once per node before relinking.
     */
    open fun unlink(node: Node) {
    }

    /**
     * Matches by reference, removes only the first match, and leaves the list unchanged when the
     * listener is absent. The non-null cast requires a non-empty list.
     */
    fun removeListener(listener: EventCallback) {
        val node = target as ListenerNode
        if (node.listener === listener) {
            target = node.next
        } else {
            var prev: Node = node
            var current = node.next as ListenerNode?
            while (current != null) {
                if (current.listener === listener) {
                    prev.next = current.next
                    return
                }
                prev = current
                current = current.next as ListenerNode?
            }
        }
    }

    /**
     * Skips listeners already present by reference, then adds at the head, so the newest listener
     * is notified first by notifyListeners.
     */
    fun addListener(listener: EventCallback) {
        var node = target as ListenerNode?
        while (node != null) {
            if (node.listener === listener) return
            node = node.next as ListenerNode?
        }
        val newHead = ListenerNode(listener)
        newHead.next = target as ListenerNode?
        target = newHead
    }

    fun enqueueEvent(key: PooledKey) {
        val queue = target as ArrayDeque<Any>
        // Once 20 keys are queued, further keys are dropped without notice.
        if (queue.size < 20) queue.offer(key)
    }

    /**
     * Walks from the head, so listeners are called in reverse order of addition.
     */
    fun notifyListeners(event: IntentHelper, data: Any?) {
        var node = target as ListenerNode?
        while (node != null) {
            dispatchTo(node.listener as EventCallback, event, data)
            node = node.next as ListenerNode?
        }
    }

    /**
     * The calling thread must hold the write lock; otherwise ReentrantReadWriteLock throws
     * IllegalMonitorStateException.
     */
    fun unlockWrite() {
        (target as ReentrantReadWriteLock).writeLock().unlock()
    }

    /**
     * Invokes the definition with the context's scope and parameters; a missing definition or
     * scope throws, and any Exception, including those two, is rethrown as
     * InstanceCreationException with the original as its cause.
     */
    fun createInstance(context: InstanceContext): Any? {
        val beanDefinition = target as org.koin.core.definition.a_2
        if (org.koin.core.b_2.b.isAt(Level.DEBUG)) {
            KoinLogger.debug("| create instance for $beanDefinition")
        }
        try {
            val parameters = context.parameters as ParameterHolder
            val definition = beanDefinition.c
                ?: throw UninitializedPropertyAccessException("definition")
            val scope = context.scope as org.koin.core.scope.a_2?
                ?: throw IllegalStateException("Can't execute definition instance while this context is not registered against any Koin instance")
            return definition.invoke(scope, parameters)
        } catch (e: Exception) {
            var stackStr = e.toString()
            val sb = StringBuilder()
            sb.append(stackStr)
            sb.append("\n\t")
            val stack = e.stackTrace
            val sublist = ArrayList<StackTraceElement>()
            for (item in stack) {
                if (kotlin.text.l_2.s0(item.className, "sun.reflect", false)) {
                    break
                } else {
                    sublist.add(item)
                }
            }
            sb.append(sublist.joinToString("\n\t"))
            stackStr = sb.toString()
            throw InstanceCreationException("Could not create instance for $beanDefinition", e)
        }
    }

    abstract fun dispatchTo(listener: EventCallback, event: IntentHelper, data: Any?)

    override fun getConfig(): AppConfig {
        throw NullPointerException()
    }

    override fun getParentScope(): ScopeComponent {
        throw NullPointerException()
    }

    override fun getLoader(): ResourceLoader {
        throw NullPointerException()
    }

    override fun getContext(): Context {
        throw NullPointerException()
    }

    override fun getEventBus(): MessageBus {
        throw NullPointerException()
    }

    /**
     * The registry argument is ignored; the loader is always built from target.
     */
    override fun createFactory(registry: LoaderRegistry): Loader {
        return DelegatingLoader(target as LoaderSource, 2)
    }

    /**
     * Needs target to be the QueuedTask made by the kind-4 constructor.
     */
    fun submitTask(): TaskFuture {
        return Oe.a.a(target as QueuedTask)
    }

    abstract fun dispose()

    /**
     * Leaves target null, which the list methods treat as an empty list.
     */
    constructor()
}
