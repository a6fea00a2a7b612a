fun main(){ println("hi") }
