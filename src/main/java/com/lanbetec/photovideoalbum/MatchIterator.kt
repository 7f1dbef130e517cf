/*
 * Iterates over the ranges of input.text that lie between matches of input.matcher. nextState is
 * -1 while unknown, 1 when nextItem holds a range and 0 when done. hasNext and next fill it lazily
 * through calculateNext.
 */
package com.lanbetec.photovideoalbum

import java.util.NoSuchElementException

class MatchIterator(@JvmField val input: MatcherInput) : Iterator<IntRange> {

    @JvmField
    var nextState = -1

    @JvmField
    var nextItem: IntRange? = null

    @JvmField
    var nextIndex = LogHelper.searchStart(
      input.startIndex,
      0, input.text.length)

    @JvmField
    var start = nextIndex

    @JvmField
    var matchCount = 0

    fun calculateNext() {
      if (nextIndex < 0) {
        nextState = 0
        nextItem = null
      } else {
        input.run {

          // With limit 2, the first call finds a match and the second returns everything from
          // start to the end. A limit of 0 or less never stops early.
          if (limit > 0 && ++matchCount >= limit || nextIndex > text.length) {
            nextItem = IntRange(start, StringUtils2.lastIndex(text))
            nextIndex = -1
          } else {
            val task: MatchSpan? = matcher.find(text, nextIndex)
            if (task == null) {
              nextItem = IntRange(
                start,
                StringUtils2.lastIndex(text)
              )
              nextIndex = -1
            } else {
              // For example, "a,b" with a match at 1 of length 1 gives 0 until 1, and start and
              // nextIndex then become 2.
              val (index, length) = task
              nextItem = start until index
              start = index + length
              // an empty match moves the search on by one character
              nextIndex = start + if (length == 0) 1 else 0
            }
          }
          nextState = 1
        }
      }
    }


    override fun hasNext(): Boolean {
      if (nextState == -1)
        calculateNext()
      return nextState == 1
    }

    override fun next(): IntRange {
      if (nextState == -1)
        calculateNext()
      if (nextState == 0)
        throw NoSuchElementException()

      val result = nextItem as IntRange
      nextItem = null
      nextState = -1
      return result
    }
}
