package com.dallefen.haiker.import_.reader

import org.w3c.dom.Node
import org.w3c.dom.NodeList

val Node.print: String get() = "${nodeName} - ${nodeValue}"

val Node.printAll: String get() = "Parent: " + print + " - " + "Childs: " + childNodes.toList
    .joinToString(transform = { "\n" + it.printAll })

/**
 * item() can return null; such entries are dropped.
 */
val NodeList.toList: List<Node> get() = (0 until length).mapNotNull { item(it) }.toList()
