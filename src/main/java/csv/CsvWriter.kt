package csv

import java.io.Writer

/** Writes CSV rows: fields holding the separator, a quote or a line break are quoted; rows end with CRLF. */
class CsvWriter(private val writer: Writer, private val separator: Char) {
    fun writeRow(fields: Array<String>, sb: StringBuilder) {
        fields.forEachIndexed { i, field ->
            if (i > 0) sb.append(separator)
            if (field.any { it == separator || it == '"' || it == '\n' || it == '\r' })
                sb.append('"').append(field.replace("\"", "\"\"")).append('"')
            else sb.append(field)
        }
        writer.write(sb.append("\r\n").toString())
    }

    fun close() = writer.close()
}
