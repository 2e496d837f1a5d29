package items

/** A group row of a [dialogs.GroupedAdapter] with the rows it expands into. */
class ItemGroup(val children: List<Any>)
