package com.lanbetec.photovideoalbum

// Left out of BucketComparator.kt: the library comparators (mode 10 byte arrays, mode 24 Compose layout nodes), which no app code constructs; the real libraries serve them.
            10 -> {
                val x = a as ByteArray
                val y = b as ByteArray
                // Length decides first: any shorter array sorts before a longer one, whatever its
                // contents.
                if (x.size != y.size) {
                    return x.size - y.size
                }
                for (i in x.indices) {
                    // Bytes compare as signed values, so 0x80 (-128) sorts before 0x01. The
                    // difference stays within -255..255 and cannot overflow.
                    if (x[i] != y[i]) return x[i] - y[i]
                }
                return 0
            }
            24 -> {
                val first = a as androidx.compose.ui.node.a
                val second = b as androidx.compose.ui.node.a
                // Ties on A fall back to n(), so elements with equal A still get a defined order.
                val firstValue = first.y.o.A
                val secondValue = second.y.o.A
                return if (firstValue == secondValue) {
                    first.n().compareTo(second.n())
                } else {
                    java.lang.Float.compare(firstValue, secondValue)
                }
            }
